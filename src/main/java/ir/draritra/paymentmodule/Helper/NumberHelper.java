/*
 * Formats amounts with locale grouping separators and strips those separators back out of typed
 * text.
 */
package ir.draritra.paymentmodule.Helper;

import java.text.NumberFormat;

public class NumberHelper {
    /**
     * Values below 1000 need no grouping; a null amount throws on unboxing.
     */
    public final static String formatAmount(Long amount) {
        if (amount < 1000) {
            return String.valueOf(amount);
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(true);
            String amnt = numberFormat.format(amount);
            return amnt;
        }
    }

    public final static String stripSeparators(String amountText) {
        // Removes the Arabic thousands separator, the ASCII comma and the Arabic comma, e.g.
        // "12,500" becomes "12500".
        return amountText.replaceAll("\u066c", "")
                .replaceAll(",", "")
                .replaceAll("\u060c", "");
    }
}
