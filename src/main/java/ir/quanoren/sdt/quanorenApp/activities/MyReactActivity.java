/*
 * Shows a React Native screen. onCreate builds a ReactInstanceManager that loads the packaged
 * index.android.bundle asset and starts the "newApp" component inside a ReactRootView, which
 * becomes the whole content view. The activity forwards pause, resume, destroy and back presses to
 * that manager. The manager calls invokeDefaultOnBackPressed when JavaScript does not consume
 * Back. Each forwarding method checks the manager for null first.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

public class MyReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    /**
     * Calls super.onBackPressed directly rather than the override below; going through the
     * override would send Back to the manager again and loop.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (this.reactInstanceManager != null) {
            this.reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reactRootView = new ReactRootView(this);
        // With developer support off, the JavaScript is read from the packaged asset rather than a
        // development server. The initial RESUMED state matches an activity that is about to be on
        // screen.
        this.reactInstanceManager = ReactInstanceManager.builder().setApplication(this.getApplication()).setBundleAssetName("index.android.bundle").setJSMainModulePath("index.android").addPackage(new MainReactPackage()).setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED).build();
        // The name must match a component registered by the JavaScript bundle; null means no
        // initial props are passed.
        this.reactRootView.startReactApplication(this.reactInstanceManager,"newApp",null);
        this.setContentView(this.reactRootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.reactInstanceManager != null) {
            this.reactInstanceManager.onHostDestroy(this);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is taken by the React developer options dialog whenever a manager exists;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.reactInstanceManager != null) {
            this.reactInstanceManager.showDevOptionsDialog();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.reactInstanceManager != null) {
            this.reactInstanceManager.onHostPause(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.reactInstanceManager != null) {
            // Passing this as the back-button handler is what lets the manager call
            // invokeDefaultOnBackPressed.
            this.reactInstanceManager.onHostResume(this, this);
        }

    }
}
