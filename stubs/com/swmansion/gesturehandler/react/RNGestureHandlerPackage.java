// Stand-in for the react-native-gesture-handler package (npm only, not on Maven): a ReactPackage for the
// React Native stand-in, carrying nothing.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
