/*
 * Request model that sends a mobile number, an amount held as a long and a password under the keys
 * mobile, amount and pass.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class WalletModel extends BaseRequestModel {

    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("amount")
    public long priceAmmount;

    @SerializedName("pass")
    public String walletPassword;

}
