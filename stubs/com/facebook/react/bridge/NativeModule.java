/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react.bridge;

/**
 * A Java module that JavaScript reaches under getName().
 */
public interface NativeModule {
    String getName();
}
