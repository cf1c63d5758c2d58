/*
 * Carries the server's configuration reply as parsed by Gson, on top of the error fields inherited
 * from ErrorResponse, so one parsed object tells both whether the call failed and what the
 * settings are.
 */
package ir.draritra.paymentmodule.Model;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class ServerConfig extends ErrorResponse {

    @SerializedName(value = "ServerTime")
    private String serverTime;
    /**
     * The timestamp, the flag and both payment types are primitives, so a key missing from the
     * JSON leaves 0 or false rather than null.
     */
    @SerializedName(value = "ServerTimeStamp")
    public long serverTimeStamp;
    @SerializedName(value = "SdkExpireTime")
    public String sdkExpireTime;
    @SerializedName(value = "SdkEnable")
    public boolean sdkEnable;
    @SerializedName(value = "ChargePaymentType")
    public int chargePaymentType;
    @SerializedName(value = "BillPaymentType")
    public int billPaymentType;
    @SerializedName(value = "RegistrationUrl")
    public String registrationUrl;

    public String getServerTime() {
        return serverTime;
    }

    public long getServerTimeStamp() {
        return serverTimeStamp;
    }

    public String getSdkExpireTime() {
        return sdkExpireTime;
    }

    public boolean getSdkEnable() {
        return sdkEnable;
    }

    public int getChargePaymentType() {
        return chargePaymentType;
    }

    public int getBillPaymentType() {
        return billPaymentType;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

}
