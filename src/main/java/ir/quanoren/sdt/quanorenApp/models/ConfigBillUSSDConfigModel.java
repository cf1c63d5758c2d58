/*
 * Holds the wallet and cart short codes for bill payment USSD requests, both defaulting to empty.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ConfigBillUSSDConfigModel {
    @SerializedName("wallet_short_code")
    public String walletShortCode = "";

    @SerializedName("cart_short_code")
    public String cartShortCode = "";
}
