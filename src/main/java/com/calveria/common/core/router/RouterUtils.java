/*
 * Static wrappers over ARouter: each overload builds a Postcard for the path, optionally attaches
 * an extras Bundle, a transition or a callback, then navigates. The navigate overloads return
 * whatever ARouter's navigation returns, such as a Fragment instance for a fragment route, while
 * navigateForReault starts for a result and returns nothing. ARouter.init must have run before any
 * call.
 */
package com.calveria.common.core.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由工具类
 */
public final class RouterUtils {

    public static Object navigate(String routerPath) {
        return ARouter.getInstance().build(routerPath).navigation();
    }

    public static Object navigate(String routerPath, Bundle extra) {
        return ARouter.getInstance().build(routerPath).with(extra).navigation();
    }

    public static Object navigate(Context context, String routerPath) {
        return ARouter.getInstance().build(routerPath).navigation(context);
    }

    public static Object navigate(Context context, String routerPath, Bundle extra) {
        return ARouter.getInstance().build(routerPath).with(extra).navigation(context);
    }

    /**
     * enterAnim and exitAnim are animation resource ids for the Activity transition.
     */
    public static Object navigate(Context context, String routerPath, Bundle extra, int enterAnim, int exitAnim) {
        return ARouter.getInstance().build(routerPath)
                .with(extra)
                .withTransition(enterAnim, exitAnim)
                .navigation(context);
    }

    /**
     * The callback receives ARouter's found, lost, arrival and interrupt events; SimpleNavCallback
     * is one implementation, acting on arrival.
     */
    public static Object navigate(Context context, String routerPath, NavigationCallback callback) {
        return ARouter.getInstance().build(routerPath).navigation(context, callback);
    }

    public static Object navigate(Context context, String routerPath, Bundle extra, NavigationCallback callback) {
        return ARouter.getInstance().build(routerPath).with(extra).navigation(context, callback);
    }

    /**
     * The requestCode comes back in this Activity's onActivityResult, so pass the Activity that
     * handles the result.
     */
    public static void navigateForReault(Activity activity, String routerPath, int requestCode) {
        ARouter.getInstance().build(routerPath).navigation(activity, requestCode);
    }

    public static void navigateForReault(Activity activity, String routerPath, Bundle extra, int requestCode) {

        ARouter.getInstance().build(routerPath).with(extra).navigation(activity, requestCode);
    }
}
