/*
 * Receives a start timeout, then success with response envelope, message and code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;

public interface StatusCallback {
    void onStart(int timeout);
    void onSuccess(ResponseEnvelope response, String message, int code);
}
