/*
 * Receives progress as a percent, then completion with response envelope, message, code,
 * name/value list, success flag and error code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.NameValue;
import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;

import java.util.ArrayList;

public interface PaymentCallback {
    void onProgress(int percent);
    void onComplete(ResponseEnvelope resultPayment, String message, int code, ArrayList<NameValue> body, boolean isOk, int errorCode);
}
