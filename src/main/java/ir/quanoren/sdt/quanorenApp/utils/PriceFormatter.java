package ir.quanoren.sdt.quanorenApp.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts are shown with Latin digits grouped by ",", for example 1250000 gives "1,250,000"; the
 * rial word is left to the caller. Text (dates, labels) only gets its Persian or Arabic digits
 * turned into Latin ones and is never grouped, so "۱۳۷۰/۰۵" gives "1370/05".
 */
public class PriceFormatter {

    private static final DecimalFormat GROUPED = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    public static String format(long amount) {
        synchronized (GROUPED) {
            return GROUPED.format(amount);
        }
    }

    public static String formatPrice(long amount) {
        return format(amount);
    }

    public static String formatAmount(long amount) {
        return format(amount);
    }

    /**
     * Regroups an amount that may already carry separators, e.g. "1,250,000" or "1250000".
     */
    public static String formatAmount(String amount) {
        return format(parseAmount(amount));
    }

    public static String formatPoints(long points) {
        return format(points);
    }

    public static String format(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9')
                c = (char) ('0' + (c - '\u06f0'));
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + (c - '\u0660'));
            result.append(c);
        }
        return result.toString();
    }

    public static String formatNumber(String number) {
        return format(number);
    }

    /**
     * Drops the rial word, spaces and the three separators ",", "،" and "٬". Anything else that is
     * not a number throws NumberFormatException.
     */
    public static long parseAmount(String amount) {
        String plain = format(amount).replace("ریال", "")
                .replace(",", "")
                .replace("\u060c", "")
                .replace("\u066c", "")
                .replace(" ", "")
                .trim();
        return Long.parseLong(plain);
    }
}
