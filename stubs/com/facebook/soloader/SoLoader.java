// Stand-in for Facebook's SoLoader (React Native's native-library loader). The served AAR cannot start on
// the JVM host, which has no native library folder for it; React Native itself is a stand-in here, so there is
// nothing native to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
