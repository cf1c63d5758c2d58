/*
 * Carries the data for activating a device: activation code, device type, IMEI, random key and
 * reagent number. Each value is stored as given and serialized under its annotated JSON name,
 * together with the fields BaseRequest builds from the context.
 */
package ir.draritra.paymentmodule.Model.request.device;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

/**
 * This class includes the information of the type of ID and device code
 */
public class DeviceActivationRequest extends BaseRequest {
    @SerializedName(value = "ActivationCode")
    private String activationCode;
    @SerializedName(value = "DeviceType")
    private String deviceType;
    @SerializedName(value = "Imei")
    private String imei;
    @SerializedName(value = "RandomKey")
    private String randomKey;
    @SerializedName(value = "ReagentNo")
    private String reagentNo;

    /**
     * All five values after the context are Strings, so passing two of them in the wrong order
     * still compiles but sends each value under the wrong JSON name.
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
