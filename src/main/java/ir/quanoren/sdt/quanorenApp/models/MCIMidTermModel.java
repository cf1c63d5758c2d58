/*
 * Plain Gson model holding a long amount and two short codes, each defaulting to an empty string.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MCIMidTermModel {
    @SerializedName("amount")
    public long priceAmount;

    @SerializedName("wallet_short_code")
    public String walletShortCode = "";

    @SerializedName("cart_short_code")
    public String cartShortCode = "";
}
