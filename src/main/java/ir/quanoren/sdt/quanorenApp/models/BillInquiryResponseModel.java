/*
 * Bill inquiry reply with the company title, logo URL and amount. The amount is a primitive long,
 * so Gson leaves it at 0 when the key is missing.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class BillInquiryResponseModel extends BaseResponseModel {
    @SerializedName("title")
    public String companyTitle;
    @SerializedName("amount")
    public long priceAmount;
    @SerializedName("image")
    public String companyLogoURL;
}
