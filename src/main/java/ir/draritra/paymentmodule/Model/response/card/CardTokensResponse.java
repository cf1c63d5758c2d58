package ir.draritra.paymentmodule.Model.response.card;

import java.util.ArrayList;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class CardTokensResponse extends ErrorResponse {
    @c_2(a = "CardTokens")
    ArrayList<CardInfo> cardTokens;

    /**
     * The key is spelled Succssed while the field is named succeeded. The field holds false until
     * assigned.
     */
    @c_2(a = "Succssed")
    boolean succeeded;

    /**
     * Returns the stored list itself, not a copy, and it is null until assigned.
     */
    public ArrayList<CardInfo> getCardTokens() {
        return cardTokens;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
