package ir.quanoren.sdt.quanorenApp.utils;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AdjustTracker {

    /**
     * Reports one event to Adjust, which QuanorenApplication.initAdjust has set up.
     */
    public static void trackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    public static void trackLogin() {
        trackEvent(QuanorenApplication.getAppContext().getString(R.string.adjust_login));
    }

    /**
     * Copies an asset into the app's files folder under the same name, once. A missing asset is
     * only logged.
     */
    public static void copyAssetToFiles(Context context, String assetName) {
        File target = new File(context.getFilesDir(), assetName);
        if (target.exists())
            return;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("AdjustTracker", "copyAssetToFiles: " + assetName, e);
            target.delete();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
