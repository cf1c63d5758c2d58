package ir.draritra.paymentmodule.Helper;

import android.util.Log;

/**
 * Writes the module's step-by-step trace to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "PAYMENT SDK";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
