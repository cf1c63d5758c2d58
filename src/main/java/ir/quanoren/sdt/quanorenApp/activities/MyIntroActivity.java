/*
 * An AppIntro2 slideshow that also requests runtime permissions and opens LoginActivity when the
 * user finishes or skips it. The stored first-run flag is set to false as soon as this screen is
 * created, so it reads false even if the user leaves partway through.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;

public class MyIntroActivity extends AppIntro2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.getInstance().setFirstRun(false);
        setProgressButtonEnabled(true);
        setImageSkipButton(null);
        setIndicatorColor(R.color.colorPrimary,R.color.colorPrimaryDark);
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS ,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
        // The permission request is tied to slide 3, so the system prompt appears when the user
        // moves to that slide rather than at startup.
        askForPermissions(permissions, 3);
    }


    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Done and skip both open LoginActivity after the base handler has run.
        startActivity(new Intent(getApplicationContext(),LoginActivity.class));
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        startActivity(new Intent(getApplicationContext(),LoginActivity.class));
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
