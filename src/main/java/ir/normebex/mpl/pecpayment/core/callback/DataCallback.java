/*
 * Receives a batch of title, message, icon resource, name/value list, error flag and int showRetry
 * value, plus a pause timeout in seconds.
 */
package ir.normebex.mpl.pecpayment.core.callback;

import ir.normebex.mpl.pecpayment.model.NameValue;

import java.util.ArrayList;

public interface DataCallback {
    void onBatch(String title, String message, int iconResource, ArrayList<NameValue> nameValues, boolean isError, int showRetry);
    void onPause(int timeoutSeconds);
}
