/*
 * Charity configuration: an enable flag, the item tree, and one short code per payment method.
 * CharityItem.prepare reads these codes to decide which methods are offered.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CharityResponseModel extends BaseResponseModel {
    @SerializedName("enable")
    public boolean enable = true;

    @SerializedName("items")
    public ArrayList<CharityItem> children;

    /**
     * The three short codes default to empty, so a missing key disables that method unless isHUA
     * is true.
     */
    @SerializedName("wallet_short_code")
    public String walletShortCode = "";

    @SerializedName("cart_short_code")
    public String cartShortCode = "";

    @SerializedName("loyalty_short_code")
    public String loyaltyShortCode = "";
}
