/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/**
 * Base of the native modules: gives them the React context and its current activity.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    /**
     * Constants handed to JavaScript with the module; none by default.
     */
    public Map<String, Object> getConstants() {
        return null;
    }
}
