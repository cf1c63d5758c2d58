/*
 * Request model that adds a payment code and a timeout, both kept as strings, under the
 * payment_code and timeout JSON keys.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PaymentModel extends BaseRequestModel {

    @SerializedName("payment_code")
    public String paymentCode;

    @SerializedName("timeout")
    public String timeout;

}
