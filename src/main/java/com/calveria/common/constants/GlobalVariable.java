/*
 * Holds app-wide settings as static fields, most of them fixed, plus a few mutable flags.
 */
package com.calveria.common.constants;

public class GlobalVariable {

    /**
     * This flag is mutable and shared by all code, and it stays false until something assigns it.
     */
    public static boolean bHasActivieNetWork;//是否当前有activie 网络
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APPID = "YOUR_QQ_APP_ID";
    public static final String QQ_APPKEY = "YOUR_QQ_APP_KEY";

    public static final int HTTP_CACHE_ALIVE = 60000;
    public static final boolean IS_CACHE = false;

    public static final int PAGE_SIZE = 10;

    public static final boolean is_Release = true;

    /**
     * It starts false and, since it is not final, it can be switched at run time.
     */
    public static boolean isAllowWriteLogFile = false;

    public static final String WEICHAT_APPID = "YOUR_WECHAT_APP_ID";
    public static final String WEICHAT_SECRET = "YOUR_WECHAT_SECRET";
}
