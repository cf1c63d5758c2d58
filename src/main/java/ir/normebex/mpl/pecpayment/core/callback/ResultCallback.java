/*
 * Callback pair taking an error with response envelope, message and code, and a cancel code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;

public interface ResultCallback {
    void onError(ResponseEnvelope response, String message, int code);
    void onCancel(int code);
}
