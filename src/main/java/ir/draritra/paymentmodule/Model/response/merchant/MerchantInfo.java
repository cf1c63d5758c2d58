package ir.draritra.paymentmodule.Model.response.merchant;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "MerchantVerify" object inside MerchantVerifyResult, carrying validity, store
 * name and store logo.
 */
public class MerchantInfo {

    @SerializedName("IsValid")
    private Boolean IsValid;

    @SerializedName("StoreLogo")
    private String StoreLogo;

    @SerializedName("StoreName")
    private String StoreName;

    public String getStoreName() {
        return StoreName;
    }

    public String getStoreLogo() {
        return StoreLogo;
    }

    /**
     * This is a boxed Boolean, so it is null rather than false when "IsValid" is missing, and
     * unboxing it directly would then throw.
     */
    public Boolean getIsValid() {
        return IsValid;
    }

}
