/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react.bridge;

/**
 * A JavaScript-side module that Java calls through ReactContext.getJSModule.
 */
public interface JavaScriptModule {
}
