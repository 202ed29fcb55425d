package com.calveria.plugin.balance;

import android.app.Activity;

import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.payment.PaySDK;

import org.greenrobot.eventbus.EventBus;

/**
 * Payment callbacks with the same event flow as AppChargeListener. Each outcome posts an
 * Event.PayEvent on the default EventBus, and success also finishes the activity. These toasts use
 * payment texts, and the success and cancel toasts are shown through the UIUtils overload that
 * takes no activity.
 */
public class AppPayListener implements PaySDK.PayListener {
    private Activity activity;

    public AppPayListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess() {
        EventBus.getDefault().post(new Event.PayEvent(true));
        activity.finish();
        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pay_success));
    }

    @Override
    public void onPayError(int errorCode, String message) {
        EventBus.getDefault().post(new Event.PayEvent(false));
        // The error toast shows the message passed in by the payment callback.
        UIUtils.showToast(activity, message);
    }

    @Override
    public void onPayCancel() {
        EventBus.getDefault().post(new Event.PayEvent(false));
        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pay_cancel));
    }
}
