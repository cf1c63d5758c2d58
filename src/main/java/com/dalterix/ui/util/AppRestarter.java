package com.dalterix.ui.util;

import android.app.Activity;
import android.content.Intent;

public class AppRestarter {
    /**
     * برنامه را از صفحه شروع دوباره اجرا میکند
     */
    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
