// Stand-in for the react-native-vector-icons package (npm only, not on Maven): a ReactPackage for the React
// Native stand-in, carrying nothing.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
