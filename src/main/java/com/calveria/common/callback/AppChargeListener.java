/*
 * Callback for payment results on a recharge screen. Each outcome posts a PayEvent on the default
 * EventBus, with true only on success, and then shows a toast using the held Activity as context.
 * On success the Activity is also finished.
 */
package com.calveria.common.callback;

import android.app.Activity;

import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.lib.payment.PaySDK;

import org.greenrobot.eventbus.EventBus;

public class AppChargeListener implements PaySDK.PayListener {
    private Activity activity;

    public AppChargeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess() {
        EventBus.getDefault().post(new Event.PayEvent(true));
        // finish() runs before the toast, so the toast still uses this Activity as its context
        // while it is closing.
        activity.finish();
        UIUtils.showToast(activity, UIUtils.getString(R.string.charge_success));
    }

    @Override
    public void onPayError(int errorCode, String errMsg) {
        EventBus.getDefault().post(new Event.PayEvent(false));
        UIUtils.showToast(activity, errMsg);
    }

    @Override
    public void onPayCancel() {
        EventBus.getDefault().post(new Event.PayEvent(false));
        UIUtils.showToast(activity, UIUtils.getString(R.string.charge_cancel));
    }
}
