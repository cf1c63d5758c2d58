/*
 * Has the same items-to-sections mapping as FAQListModel, plus the base response fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQListResponseModel extends BaseResponseModel {
    @SerializedName("items")
    public ArrayList<FAQSectionModel> sections;
}
