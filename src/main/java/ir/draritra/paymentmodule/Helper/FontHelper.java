package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the payment screens. The module ships no font file of its own, so each role maps
 * to a system family and style.
 */
public class FontHelper {

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getIconTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getKeypadTypeface(Context context) {
        return Typeface.create("monospace", Typeface.NORMAL);
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
