package com.calveria.lib.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Error statistics. The analytics SDK is not part of this build, so a report goes to the log.
 */
public class UmengHelper {

    private static final String TAG = "UmengHelper";

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError: " + error);
    }
}
