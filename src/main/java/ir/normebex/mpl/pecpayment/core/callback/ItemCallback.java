/*
 * Receives an item's title, message and icon resource, plus an int count with nullable total
 * seconds.
 */
package ir.normebex.mpl.pecpayment.core.callback;

public interface ItemCallback {
    void onItem(String title, String message, int iconResource);
    void onIndexed(int count, Integer totalSeconds);
}
