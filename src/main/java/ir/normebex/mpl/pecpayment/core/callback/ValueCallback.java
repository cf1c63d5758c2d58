/*
 * Receives a retry attempt count, and a message as title, message and icon resource.
 */
package ir.normebex.mpl.pecpayment.core.callback;

public interface ValueCallback {
    void onRetry(int attempts);
    void onMessage(String title, String message, int iconResource);
}
