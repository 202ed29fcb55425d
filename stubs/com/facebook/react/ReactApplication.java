/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
