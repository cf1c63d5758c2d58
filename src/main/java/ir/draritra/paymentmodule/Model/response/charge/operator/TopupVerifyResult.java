/*
 * Gson target for a top-up verify reply: the PaymentResponse fields plus the "Serial" string,
 * which is null when the key is absent.
 */
package ir.draritra.paymentmodule.Model.response.charge.operator;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.PaymentResponse;

public class TopupVerifyResult extends PaymentResponse {
    @SerializedName("Serial")
    private String serial;

    public String getSerial() {
        return this.serial;
    }
}
