/*
 * Gson model of one operator with its name, numeric code and service categories; toTopupItems
 * turns the name and code into a TopupItem provider and reads only the first category.
 */
package ir.draritra.paymentmodule.Model.response.charge.operator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Operator {
    @SerializedName("Name")
    private String name;
    @SerializedName("OperatorCode")
    private int operatorCode;
    @SerializedName("ServiceCategories")
    private ArrayList<ServiceCategory> serviceCategories;

    public String getName() {
        return this.name;
    }

    public int getOperatorCode() {
        return this.operatorCode;
    }

    /**
     * Returns the parsed list itself, or null when "ServiceCategories" is absent.
     */
    public ArrayList<ServiceCategory> getServiceCategories() {
        return this.serviceCategories;
    }
}
