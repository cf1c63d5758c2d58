/*
 * Gson model for one page of merchants, with the total count and the page size given by the
 * server.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantListModel {

    @SerializedName("merchants")
    public ArrayList<MerchantModel> allMerchants;

    @SerializedName("total")
    public int totalMerchantsCount;

    @SerializedName("perpage")
    public int itemsPerPage;
}
