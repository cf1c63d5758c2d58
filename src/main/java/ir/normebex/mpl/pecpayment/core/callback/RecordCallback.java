/*
 * Receives a notice as title, message and icon resource, and a timeout code.
 */
package ir.normebex.mpl.pecpayment.core.callback;

public interface RecordCallback {
    void onNotify(String title, String message, int iconResource);
    void onTimeout(int code);
}
