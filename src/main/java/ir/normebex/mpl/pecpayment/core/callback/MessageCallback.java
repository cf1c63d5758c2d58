/*
 * Receives a maximum retry count, and a response as title, message and icon resource.
 */
package ir.normebex.mpl.pecpayment.core.callback;

public interface MessageCallback {
    void onRetryCount(int maxRetry);
    void onResponse(String title, String message, int iconResource);
}
