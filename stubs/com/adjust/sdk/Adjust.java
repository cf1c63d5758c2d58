// Stand-in for the Adjust SDK (com.adjust.sdk, not served here): a plain local stand-in of the analytics service
// with only the members the app calls; it records what the app gives it and sends nothing anywhere.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the configuration, whether the app is in the foreground, and the tokens of the events tracked. */
public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static boolean resumed;
    private static final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<String>());

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "configured for " + adjustConfig.environment + " (stand-in, nothing is sent)");
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) return;
        trackedEvents.add(event.eventToken);
    }
}
