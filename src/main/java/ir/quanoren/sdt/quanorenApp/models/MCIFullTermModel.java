/*
 * Fullterm bill data: wallet and cart short codes, both empty strings by default, and the amount
 * read from the amount key.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class MCIFullTermModel {


    @SerializedName("wallet_short_code")
    public String walletShortCode = "";

    @SerializedName("cart_short_code")
    public String cartShortCode = "";

    @SerializedName("amount")
    public long priceAmount;
}
