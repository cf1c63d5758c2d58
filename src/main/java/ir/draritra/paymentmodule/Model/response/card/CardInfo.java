/*
 * One saved card as Gson decodes it, with its primary account number, a token for it, and whether
 * it has an expiry date.
 */
package ir.draritra.paymentmodule.Model.response.card;

import com.google.gson.annotations.SerializedName;

public class CardInfo {
    @SerializedName(value = "PrimaryAccNo")
    String primaryAccNo;

    @SerializedName(value = "Token")
    String token;

    /**
     * Stays false when HasExpDate is missing from the JSON.
     */
    @SerializedName(value = "HasExpDate")
    boolean hasExpDate;

    public String getPrimaryAccNo() {
        return primaryAccNo;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasExpDate() {
        return hasExpDate;
    }
}
