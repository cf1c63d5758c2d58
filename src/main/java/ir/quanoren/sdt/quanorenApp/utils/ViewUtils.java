/*
 * Text helpers: apply the app-wide typeface held in QuanorenApplication, and null-safe checks for
 * empty and blank strings.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class ViewUtils {

    public static void applyTypeface(final TextView textView){

        textView.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Unlike isEmpty, whitespace-only text such as "  " also counts as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
