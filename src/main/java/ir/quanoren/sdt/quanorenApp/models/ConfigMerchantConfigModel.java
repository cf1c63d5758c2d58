/*
 * Purchase configuration: the merchant list, an enable flag, a wallet short code and an ads logo
 * URL.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigMerchantConfigModel {

    @SerializedName("merchant_list")
    public ArrayList<MerchantModel> _allMerchantsList;

    /**
     * The Java name isEnabled is bound to the JSON key enable.
     */
    @SerializedName("enable")
    public boolean isEnabled;

    @SerializedName("wallet_short_code")
    public String walletShortCode;

    @SerializedName("ads")
    public String adsLogoUrl;

    /**
     * The merchant list starts empty; the other fields keep Java defaults until they are set.
     */
    public ConfigMerchantConfigModel() {
        _allMerchantsList = new ArrayList<>();
    }
}
