// Stand-in for the JPush push SDK (not served by any registry; push needs the vendor's servers).
// Only the calls the app makes at start; no push is received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sDebug;
    private static boolean sInited;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
