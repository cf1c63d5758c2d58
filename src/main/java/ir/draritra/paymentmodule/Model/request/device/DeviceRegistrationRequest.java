/*
 * Declares the JSON fields of a device registration body: IMEI, reagent number, device type,
 * activation code, random key and email.
 */
package ir.draritra.paymentmodule.Model.request.device;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceRegistrationRequest extends BaseRequest {

    @SerializedName(value = "Imei")
    private String imei;
    @SerializedName(value = "ReagentNo")
    private String reagentNo;
    @SerializedName(value = "DeviceType")
    private String deviceType;
    @SerializedName(value = "ActivationCode")
    private String activationCode;
    @SerializedName(value = "RandomKey")
    private String randomKey;
    @SerializedName(value = "Email")
    private String email;

    /**
     * Protected, so only subclasses and classes in this package can create it. BaseRequest
     * receives a null Context.
     */
    protected DeviceRegistrationRequest() {
        super(null);
    }
}
