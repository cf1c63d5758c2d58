/*
 * Gson model of one service category, holding the services that TopupOperatorResult.toTopupItems
 * copies into TopupItem services; of its parsed fields, only the services list is exposed.
 */
package ir.draritra.paymentmodule.Model.response.charge.operator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceCategory {
    @SerializedName("ServiceCategoryCode")
    private int serviceCategoryCode;
    @SerializedName("ServiceCategoryName")
    private String serviceCategoryName;
    @SerializedName("Services")
    private ArrayList<ChargeService> services;

    public ArrayList<ChargeService> getServices() {
        return this.services;
    }
}
