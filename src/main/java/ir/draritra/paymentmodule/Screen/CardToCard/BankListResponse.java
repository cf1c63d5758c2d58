/*
 * Gson-mapped holder that reads the "Results" JSON array of a bank list response into a list of
 * CardBinInfo entries.
 */
package ir.draritra.paymentmodule.Screen.CardToCard;

import java.util.ArrayList;

public class BankListResponse {
    @com.google.gson.annotations.SerializedName(value = "Results")
    ArrayList<CardBinInfo> results;

    // <editor-fold defaultstate="collapsed" desc="Properties">
    public ArrayList<CardBinInfo> getResults() {
        return results;
    }
    // </editor-fold>
}
