/*
 * Gson-mapped wallet action with a short code, a card short code read from the key
 * cart_short_code, and an enable flag.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigWalletActionModel {

    @SerializedName("short_code")
    public String shortCode;

    @SerializedName("cart_short_code")
    public String cardShortCode;

    @SerializedName("enable")
    public boolean isEnabled;


}
