package ir.draritra.paymentmodule.Model;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

/**
 * Server settings that also inherit whatever ErrorResponse holds.
 */
public class ServerConfig extends ErrorResponse {

    @c_2(a = "ServerTime")
    private String serverTime;
    /**
     * Only serverTime is private. The others are public and can be written directly, and the
     * primitives default to 0 or false when unset.
     */
    @c_2(a = "ServerTimeStamp")
    public long serverTimeStamp;
    @c_2(a = "SdkExpireTime")
    public String sdkExpireTime;
    @c_2(a = "SdkEnable")
    public boolean sdkEnable;
    @c_2(a = "ChargePaymentType")
    public int chargePaymentType;
    @c_2(a = "BillPaymentType")
    public int billPaymentType;
    @c_2(a = "RegistrationUrl")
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
