/*
 * Sends one token, under the JSON key Token, alongside whatever the base request builds from the
 * Context.
 */
package ir.draritra.paymentmodule.Model.request.device;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceTokenRequest extends BaseRequest {
    /**
     * A null token passed to the constructor is left out of the JSON under Gson's default null
     * handling.
     */
    @SerializedName(value = "Token")
    private String token;

    /**
     * The token is stored as given, with no encryption.
     */
    public DeviceTokenRequest(Context context, String token) {
        super(context);
        this.token = token;
    }
}
