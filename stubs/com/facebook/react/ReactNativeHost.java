// Stand-in for React Native (com.facebook.react; only 0.20.1 is served, which lacks these classes): a plain
// stand-in of the engine with only the members the app calls. It runs no JavaScript.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Makes the application's ReactInstanceManager from its packages, once. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setJSMainModulePath(getJSMainModuleName())
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .addPackages(getPackages())
                    .build();
        }
        return reactInstanceManager;
    }
}
