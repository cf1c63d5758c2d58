/*
 * Request body that holds one email address, set through setEmail after construction.
 */
package ir.draritra.paymentmodule.Model.request.device;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceEmailRequest extends BaseRequest {
    @SerializedName(value = "Email")
    private String email;

    /**
     * Protected, and hands BaseRequest a null Context instead of a real one.
     */
    protected DeviceEmailRequest() {
        super(null);
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
