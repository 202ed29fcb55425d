package com.calveria.common.utils;

import android.content.Context;

/**
 * The application id, the prefix of the app's provider authorities.
 */
public class AppID {

    public static String getAppID(Context context) {
        return context.getPackageName();
    }
}
