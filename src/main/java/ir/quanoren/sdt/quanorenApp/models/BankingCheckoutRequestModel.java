/*
 * Checkout request that adds a card number and a sheba value to the common fields of
 * BaseRequestModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class BankingCheckoutRequestModel extends BaseRequestModel {
    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("sheba")
    public String sheba;
}
