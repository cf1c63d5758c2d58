/*
 * Same merchant page fields as MerchantListModel, but it extends BaseResponseModel, so the shared
 * response fields come with it.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantListResponseModel extends BaseResponseModel {

    @SerializedName("merchants")
    public ArrayList<MerchantModel> allMerchants;

    @SerializedName("total")
    public int totalMerchantsCount;

    @SerializedName("perpage")
    public int itemsPerPage;
}
