package com.calveria.common.utils;

import android.view.View;

/**
 * Guards against double taps.
 */
public class ViewUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime;
    private static int sLastViewId;

    /**
     * True when the same view was tapped again within 500 ms.
     */
    public static boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        boolean fast = view.getId() == sLastViewId && now - sLastClickTime < MIN_CLICK_INTERVAL;
        sLastClickTime = now;
        sLastViewId = view.getId();
        return fast;
    }
}
