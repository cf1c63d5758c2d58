/*
 * Inquiry response that binds first_name to name and code to rescode on top of the base response.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CardToCardInquiryResponseModel extends BaseResponseModel{

    @SerializedName("first_name")
    public String name ;
    @SerializedName("code")
    public String rescode ;
}
