// Stand-in for the lottie-react-native package (npm only, not on Maven): a ReactPackage for the React Native
// stand-in, carrying nothing.
package com.airbnb.android.react.lottie;

import com.facebook.react.ReactPackage;

public class LottiePackage implements ReactPackage {
}
