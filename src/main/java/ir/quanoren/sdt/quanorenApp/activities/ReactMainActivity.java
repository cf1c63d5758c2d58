/*
 * Hosts the React Native part of the app in a native screen: it names the JavaScript component to
 * load and supplies a delegate that passes the launching intent's token as launch options and uses
 * a gesture-handler root view.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ReactMainActivity extends ReactActivity {
    String token;
    @Override
    protected String getMainComponentName() {
        // Must equal the name under which the JavaScript side registers its root component.
        return "newApp";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            // Hands the token from the launching intent to the React app.
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                // Also kept in the field; a missing extra gives null for both.
                token = getIntent().getStringExtra("token");
                bundle.putString("token", token);
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ReactMainActivity.this);
            }

        };

    }
}
