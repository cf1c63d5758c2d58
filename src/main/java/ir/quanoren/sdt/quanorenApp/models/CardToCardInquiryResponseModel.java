package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CardToCardInquiryResponseModel extends BaseResponseModel{

    @SerializedName("is_new_user")
    public String name ;
    public String rescode ;
}
