package ir.draritra.paymentmodule.Model.device;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

/**
 * This class includes the information of the type of ID and device code
 */
public class DeviceActivationRequest extends BaseRequest {
    /**
     * Carries the same keys as the registration request, apart from Email.
     */
    @c_2(a = "ActivationCode")
    private String activationCode;
    @c_2(a = "DeviceType")
    private String deviceType;
    @c_2(a = "Imei")
    private String imei;
    @c_2(a = "RandomKey")
    private String randomKey;
    @c_2(a = "ReagentNo")
    private String reagentNo;

    /**
     * Every value, including the IMEI and random key, is stored as given with no encryption.
     */
    public DeviceActivationRequest(Context context, String activationCode, String deviceType, String imei, String randomKey, String reagentNo) {
        super(context);
        this.activationCode = activationCode;
        this.deviceType = deviceType;
        this.imei = imei;
        this.randomKey = randomKey;
        this.reagentNo = reagentNo;
    }
}
