/*
 * Merchant entry with a code, a title and a logo URL.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MerchantModel {

    @SerializedName("code")
    public String merchantCode;

    @SerializedName("PersianFirstName")
    public String merchantTitle;

    @SerializedName("logo")
    public String imageLogoURL;

    /**
     * Returning the title lets adapters that display toString show the merchant name.
     */
    @Override
    public String toString() {
        return merchantTitle;
    }
}
