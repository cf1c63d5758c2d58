package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen without a view that closes the app: started on a fresh task that replaces every open
 * screen, it removes that task as soon as it is created. It needs a manifest entry.
 */
public class ExitActivity extends Activity {

    public static void exitApp(Activity activity) {
        Intent intent = new Intent(activity, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
