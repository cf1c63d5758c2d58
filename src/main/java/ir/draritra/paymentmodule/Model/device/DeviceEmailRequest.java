package ir.draritra.paymentmodule.Model.device;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceEmailRequest extends BaseRequest {
    @c_2(a = "Email")
    private String email;

    /**
     * The base request gets a null Context, and only the package or subclasses can construct it.
     */
    protected DeviceEmailRequest() {
        super(null);
    }
}
