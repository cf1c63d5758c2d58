/*
 * Gson fills these about-us contact fields from the JSON keys named in each annotation, alongside
 * the status fields of BaseResponseModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AboutUsResponseModel extends BaseResponseModel {
    @SerializedName("site")
    public String webSiteLink = "";
    @SerializedName("email")
    public String emailAddress = "";
    @SerializedName("phone")
    public String telephoneNumber = "";
    @SerializedName("social_links")
    public ArrayList<SocialNetworkAboutUsModel> socialNetworks;
    @SerializedName("copy_right")
    public String copyRightDescription;
}
