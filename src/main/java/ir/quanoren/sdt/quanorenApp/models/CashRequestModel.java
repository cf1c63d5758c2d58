/*
 * Cash request carrying a mobile number and a balance, which defaults to 0.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CashRequestModel extends BaseRequestModel {
    @SerializedName("mobile")
    public String mobileNumber;

    /**
     * The field name differs from its JSON key, but the annotation sends it as balance.
     */
    @SerializedName("balance")
    public long cahceBalance = 0;
}
