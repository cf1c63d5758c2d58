/*
 * BaseRequest with no added fields, built with a null Context.
 */
package ir.draritra.paymentmodule.Model.request.device;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class DeviceRequest extends BaseRequest {
    protected DeviceRequest() {
        super(null);
    }
}
