/*
 * Maps the JSON strings "1", "2" and "3" to the BANK, WALLET and CLUB payment types.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public enum PaymentType {
    @SerializedName("1")
    BANK,
    @SerializedName("2")
    WALLET,
    @SerializedName("3")
    CLUB
}
