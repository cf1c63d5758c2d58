/*
 * When launched with the extra "from" equal to "noti", shows the first stored notification message
 * as a dialog, but only if its type is 1. Any other launch just sets the layout.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no);
        // getExtras() returns null for an intent without extras, so every launch must supply at
        // least one extra.
        String from = getIntent().getExtras().getString("from");
        NotiDataModel messages = null;
        if (from != null && "noti".equals(from)) {
            // Only the first entry of the stored list is read, and get(0) has no size check, so
            // the list must hold at least one message here.
            messages = AppPreferences.getInstance().getMessages().get(0);
        }
        if (messages != null && messages.getType() == 1) {
            DialogUtils.showNotificationDialog(this, messages.getTitle(), messages.getBody(), messages.getId());
        }
    }
}
