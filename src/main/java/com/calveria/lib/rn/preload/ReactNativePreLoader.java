/*
 * Keeps a static, process-wide cache of React root views keyed by module name, so a React
 * application can be started ahead of time and its view reused. preLoad creates a root view,
 * starts the named application on the host's instance manager and stores it. getReactRootView
 * reads the cache and attachView replaces an entry, while detachView pulls the cached view out of
 * its current parent so it can be attached elsewhere.
 */
package com.calveria.lib.rn.preload;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.Map;

/**
 * ReactNative 预加载布局
 */
public class ReactNativePreLoader {

    private static Map<String, ReactRootView> CACHE;

    static {
        // ArrayMap exists only from API 19, so older versions fall back to HashMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CACHE = new ArrayMap<>();
        } else {
            CACHE = new HashMap<>();
        }
    }

    public static void preLoad(Activity activity, Bundle launchOptions) {
        preLoad(activity, "baiyunshen", launchOptions);
    }

    public static void preLoad(Activity activity, String appKey, Bundle launchOptions) {
        // A module that is already cached is not started a second time.
        if (CACHE.get(appKey) != null) {
            return;
        }
        ReactRootView view = new ReactRootView(activity);
        // The activity's Application must implement ReactApplication, or this cast fails.
        view.startReactApplication(((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager(),
                appKey, launchOptions);
        CACHE.put(appKey, view);
    }

    public static ReactRootView getReactRootView(final String moduleName) {
        return CACHE.get(moduleName);
    }

    public static void attachView(final String moduleName, final ReactRootView rootView) {
        CACHE.put(moduleName, rootView);
    }

    /**
     * The entry stays in the cache and only the parent link is removed. A missing entry or any
     * other failure is logged instead of thrown.
     */
    public static void detachView(final String moduleName) {
        try {
            ReactRootView reactRootView = getReactRootView(moduleName);
            ViewGroup viewGroup = (ViewGroup) reactRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(reactRootView);
            }
        } catch (Throwable e) {
            Log.e("ReactNativePreLoader", e.getMessage());
        }
    }

}
