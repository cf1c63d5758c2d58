package ir.draritra.paymentmodule.Model.device;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceTokenRequest extends BaseRequest {
    @c_2(a = "Token")
    private String token;

    /**
     * The token is stored as given, with no encryption.
     */
    public DeviceTokenRequest(Context context, String token) {
        super(context);
        this.token = token;
    }
}
