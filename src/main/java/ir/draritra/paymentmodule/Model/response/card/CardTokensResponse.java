/*
 * List of saved cards plus a success flag, which Gson decodes on top of the inherited error
 * fields.
 */
package ir.draritra.paymentmodule.Model.response.card;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class CardTokensResponse extends ErrorResponse {
    @SerializedName(value = "CardTokens")
    ArrayList<CardInfo> cardTokens;

    /**
     * Read from the JSON key Succssed as written. getCardTokens returns null when CardTokens is
     * missing from the JSON.
     */
    @SerializedName(value = "Succssed")
    boolean succeeded;

    public ArrayList<CardInfo> getCardTokens() {
        return cardTokens;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
