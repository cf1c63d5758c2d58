/*
 * Cash response carrying a mobile number and a balance, which defaults to 0 when absent.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class CashResponseModel extends BaseResponseModel {
    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("balance")
    public long balance = 0;
}
