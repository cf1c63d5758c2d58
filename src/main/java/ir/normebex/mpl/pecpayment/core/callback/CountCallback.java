/*
 * Callback pair taking an int count with a nullable Integer seconds value, and a response envelope
 * with an int code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;

public interface CountCallback {
    void onValue(int count, Integer seconds);
    void onLoad(ResponseEnvelope response, int code);
}
