/*
 * init stores the application context once. Every other helper reads resources, toasts, the main
 * handler and the file cache through it, so a call before init fails on the null context. The main
 * handler and the cache are created on first use and kept in static fields.
 */
package com.calveria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * UI helpers bound to the application context, which BaseApplication sets at start.
 */
public class UIUtils {

    private static Context sContext;
    private static Handler sMainHandler;
    private static SimpleCache sCacheManager;

    public static void init(Context context) {
        // Storing the application context rather than the one passed in keeps no activity alive
        // through this static field.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(sContext, resId);
    }

    public static View inflate(int layoutId) {
        return View.inflate(sContext, layoutId, null);
    }

    public static Handler getMainThreadHandler() {
        if (sMainHandler == null) {
            // Bound to the main looper, so anything posted runs on the UI thread whichever thread
            // posted it.
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static boolean isRunInUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInMainThread(Runnable runnable) {
        if (isRunInUIThread()) {
            // On the main thread the runnable runs at once and synchronously; otherwise it is
            // queued and runs later.
            runnable.run();
        } else {
            getMainThreadHandler().post(runnable);
        }
    }

    public static void showToast(int resId) {
        showToast(sContext, getString(resId));
    }

    public static void showToast(String msg) {
        showToast(sContext, msg);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // Null or empty text shows nothing.
        if (msg == null || msg.length() == 0) {
            return;
        }
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // A null context falls back to the application context.
                Toast.makeText(context != null ? context : sContext, msg, duration).show();
            }
        });
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidthDp() {
        // Truncates: 1080 px at density 2.75 is 392.7, giving 392 dp.
        return (int) (getScreenW() / getResources().getDisplayMetrics().density);
    }

    public static void setGone(View... views) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed as they are.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void setVisible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The app-wide file cache for drafts and the last city.
     */
    public static SimpleCache getCacheManager() {
        if (sCacheManager == null) {
            // SimpleCache.get returns the shared instance for this folder, so this matches any
            // other user of the same path.
            sCacheManager = SimpleCache.get(new File(FileHelper.getCacheRootDirectory(sContext), "SimpleCache"));
        }
        return sCacheManager;
    }

    public static Activity currentActivity() {
        return ActivityStack.currentActivity();
    }
}
