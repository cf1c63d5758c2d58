/*
 * Holds a card's pin, pan and display name as public fields bound to JSON keys.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CardModel {
    @SerializedName("pin")
    public String pin ;
    @SerializedName("pan")
    public String pan ;
    @SerializedName("cardName")
    public String cardName;
}
