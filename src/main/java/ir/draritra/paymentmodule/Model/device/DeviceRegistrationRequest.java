package ir.draritra.paymentmodule.Model.device;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceRegistrationRequest extends BaseRequest {

    @c_2(a = "Imei")
    private String imei;
    @c_2(a = "ReagentNo")
    private String reagentNo;
    @c_2(a = "DeviceType")
    private String deviceType;
    @c_2(a = "ActivationCode")
    private String activationCode;
    @c_2(a = "RandomKey")
    private String randomKey;
    @c_2(a = "Email")
    private String email;

    /**
     * Passes a null Context to the base request. Only the package and subclasses can call this
     * constructor.
     */
    protected DeviceRegistrationRequest() {
        super(null);
    }
}
