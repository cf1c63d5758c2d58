/*
 * Response listing insurance package items under a subject, each read from the JSON key named in
 * its @SerializedName.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceModel extends BaseResponseModel {


    @SerializedName("subject")
    public String subject;

    @SerializedName("items")
    public ArrayList<InsurancePackageItem> packageItems;

}
