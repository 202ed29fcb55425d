/*
 * Turns route paths into screens and tracks one waiting dialog. Activity routes go straight to
 * ARouter navigation. Fragment routes first pass through findRoute, which fills in the destination
 * class without navigating, and are then opened in SimpleBackActivity or built directly. An
 * unknown fragment path logs a warning and opens nothing, except in getFragment, which throws. The
 * dialog methods share sWaitingDialog, so a new dialog replaces the old one and a pending timeout
 * only acts on the dialog it was started for.
 */
package com.calveria.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.R;
import com.calveria.common.bean.Event;
import com.calveria.common.core.router.SimpleNavCallback;
import com.calveria.common.ui.SimpleBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens screens by route path: activity routes through ARouter, fragment routes inside
 * SimpleBackActivity with the bundle under "args". Also holds the one global waiting dialog.
 */
public class InternalHelper {

    private static final String TAG = "InternalHelper";

    /**
     * The dialog currently tracked. It is set only after show() runs and is cleared by
     * hideWaitingDialog, so at most one is tracked at a time.
     */
    private static Dialog sWaitingDialog;

    public static void showActivity(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void showActivity(Context context, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    public static void showActivity(Context context, String path, Bundle bundle, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(path).with(bundle).withTransition(enterAnim, exitAnim).navigation(context);
    }

    /**
     * For callers without an activity: starts a new task, or brings the open screen to the front
     * where it gets the bundle in onNewIntent.
     */
    public static void showActivityAsNew(String path) {
        showActivityAsNew(path, null);
    }

    public static void showActivityAsNew(String path, Bundle bundle) {
        // UIUtils.getContext() is the application context, which can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP with SINGLE_TOP drops the screens above an existing
        // instance and reuses it instead of stacking a copy.
        ARouter.getInstance().build(path).with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(UIUtils.getContext());
    }

    public static void showFragment(Context context, String path) {
        showFragment(context, path, null);
    }

    public static void showFragment(Context context, String path, Bundle bundle) {
        // A null postcard means the path has no route; the warning is already logged, so the call
        // does nothing.
        Postcard postcard = findRoute(path, bundle);
        if (postcard != null) {
            new SimpleNavCallback(context).onArrival(postcard);
        }
    }

    public static void showFragment(Fragment fragment, int requestCode, String path) {
        showFragment(fragment, requestCode, path, null);
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public static void showFragment(Fragment fragment, int requestCode, String path, Bundle bundle) {
        Postcard postcard = findRoute(path, bundle);
        if (postcard != null) {
            SimpleBackActivity.showForResult(fragment, postcard.getDestination(), postcard.getExtras(), requestCode);
        }
    }

    /**
     * A new instance of the fragment behind the path.
     */
    public static Fragment getFragment(Context context, String path) {
        Postcard postcard = findRoute(path, null);
        try {
            // An unknown path leaves postcard null. The NullPointerException that follows here, a
            // cast failure for a non-Fragment destination, or a failed newInstance all become the
            // IllegalStateException below.
            Fragment fragment = (Fragment) postcard.getDestination().newInstance();
            fragment.setArguments(postcard.getExtras());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("No fragment for route " + path, e);
        }
    }

    private static Postcard findRoute(String path, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path).with(bundle);
        try {
            // completion looks the path up in ARouter's route table and fills in the destination
            // class without navigating. It throws NoRouteFoundException for an unknown path.
            LogisticsCenter.completion(postcard);
            return postcard;
        } catch (NoRouteFoundException e) {
            Log.w(TAG, "No route for " + path);
            return null;
        }
    }

    public static void showWaitingDialog(Context context) {
        // A dialog window needs a live activity. With the application context or a finishing
        // activity, the call returns without touching the current dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Dismissing first keeps a single dialog on screen and in sWaitingDialog.
        hideWaitingDialog();
        Dialog dialog = new Dialog(context, R.style.loading);
        dialog.setContentView(R.layout.load_view);
        // Touches outside do not close it, but the back key still can; a back-cancelled dialog
        // stays referenced but reports isShowing false.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sWaitingDialog = dialog;
    }

    /**
     * Hides the dialog after timeout ms if it is still up, and posts WaitingDialogHasTimeoutEvent.
     */
    public static void showWaitingDialog(Context context, long timeout) {
        showWaitingDialog(context);
        // Captured so the delayed check can tell whether this is still the tracked dialog.
        final Dialog dialog = sWaitingDialog;
        if (dialog == null) {
            return;
        }
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The identity check stops a stale timer. If a dialog is shown with a 5000 ms
                // timeout and replaced after 2000 ms, the first timer finds a different dialog at
                // 5000 ms and neither hides it nor posts the event.
                if (dialog == sWaitingDialog && dialog.isShowing()) {
                    hideWaitingDialog();
                    EventBus.getDefault().post(new Event.WaitingDialogHasTimeoutEvent());
                }
            }
        }, timeout);
    }

    public static void hideWaitingDialog() {
        if (sWaitingDialog != null) {
            try {
                if (sWaitingDialog.isShowing()) {
                    // dismiss can throw once the dialog's activity window is gone. The error is
                    // only logged, and the reference is cleared anyway.
                    sWaitingDialog.dismiss();
                }
            } catch (Exception e) {
                Log.w(TAG, "dismiss", e);
            }
            sWaitingDialog = null;
        }
    }
}
