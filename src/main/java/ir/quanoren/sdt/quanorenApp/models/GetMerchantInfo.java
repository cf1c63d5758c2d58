package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

/**
 * A merchant looked up by its id: name, suggested amount, picture URL and the title of its kind.
 */
public class GetMerchantInfo extends BaseResponseModel {

    @SerializedName("name")
    private String name;
    @SerializedName("default_amount")
    private String default_amount;
    @SerializedName("image")
    private String image;
    @SerializedName("type_title")
    private String typeTitle;

    public String getName() {
        return name;
    }

    public String getDefault_amount() {
        return default_amount;
    }

    public String getImage() {
        return image;
    }

    public String getTypeTitle() {
        return typeTitle;
    }
}
