/*
 * Callback for payment results that works like AppChargeListener but with payment strings. Success
 * and cancel show their toast through the showToast overload that takes no context. Only the error
 * path passes the held Activity, and it shows the message text exactly as it was received.
 */
package com.calveria.common.callback;

import android.app.Activity;

import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.lib.payment.PaySDK;

import org.greenrobot.eventbus.EventBus;

public class AppPayListener implements PaySDK.PayListener{
	private Activity activity;
	public AppPayListener(Activity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onPaySuccess() {
		EventBus.getDefault().post(new Event.PayEvent(true));
		// The Activity is finished before the success toast, which does not depend on it.
		activity.finish();
		UIUtils.showToast(UIUtils.getString(R.string.pay_success));
	}

	@Override
	public void onPayError(int errorCode, String errMsg) {
		EventBus.getDefault().post(new Event.PayEvent(false));
		UIUtils.showToast(activity, errMsg);
	}

	@Override
	public void onPayCancel() {
		EventBus.getDefault().post(new Event.PayEvent(false));
		UIUtils.showToast(UIUtils.getString(R.string.pay_cancel));
	}

}
