/*
 * Payment callbacks for a recharge. Each outcome posts an Event.PayEvent on the default EventBus
 * with a success flag, and BalanceFragment reloads the balance when that flag is true. Each
 * outcome then shows a toast. Success also finishes the activity.
 */
package com.calveria.plugin.balance;

import android.app.Activity;

import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;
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
        // The activity is finished before the toast, and the toast still uses that activity as its
        // context.
        activity.finish();
        UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.charge_success));
    }

    @Override
    public void onPayError(int errorCode, String message) {
        EventBus.getDefault().post(new Event.PayEvent(false));
        UIUtils.showToast(activity, message);
    }

    @Override
    public void onPayCancel() {
        EventBus.getDefault().post(new Event.PayEvent(false));
        UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.charge_cancel));
    }
}
