/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    /**
     * Posts runnable to the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
