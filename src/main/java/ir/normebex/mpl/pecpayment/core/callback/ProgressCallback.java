/*
 * Receives percent updates and a finish call carrying response envelope, message, code, name/value
 * list, success flag and error code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.NameValue;
import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;

import java.util.ArrayList;

public interface ProgressCallback {
    void onUpdate(int percent);
    void onFinish(ResponseEnvelope resultPayment, String message, int code, ArrayList<NameValue> body, boolean isOk, int errorCode);
}
