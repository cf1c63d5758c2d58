/*
 * Gson target for a charge verify reply, adding the "Serial" and "PinCharge" strings to the fields
 * PaymentResponse parses; either string is null when its key is absent.
 */
package ir.draritra.paymentmodule.Model.response.charge;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.PaymentResponse;

public class PinChargeResult extends PaymentResponse {

    @SerializedName("Serial")
    private String serial;

    @SerializedName("PinCharge")
    private String pinCharge;

    public String getSerial() {
        return serial;
    }

    public String getPinCharge() {
        return pinCharge;
    }

}
