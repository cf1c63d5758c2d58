// Stand-in for React Native (com.facebook.react; only 0.20.1 is served, which lacks these classes): a plain
// stand-in of the engine with only the members the app calls. It runs no JavaScript.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
