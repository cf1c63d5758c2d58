/*
 * Callback pair taking a seconds tick, and a failure with its response envelope, message and code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;

public interface ErrorCallback {
    void onTick(int seconds);
    void onFailure(ResponseEnvelope response, String message, int code);
}
