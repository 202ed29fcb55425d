/* Billing stand-in: fronts WeChat Pay and Alipay, which cannot be had here. Every payment ends
 * unpaid - an error, or a cancel when there is nothing to pay - and never as paid. */
package com.calveria.lib.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Entry of the payment channels: toPay hands the server's order (WeChat prepay JSON or the
 * Alipay order string) to the channel and reports the outcome to the PayListener on the main
 * thread.
 */
public class PaySDK {

    public static final int ERROR_PAY_CHANNEL_UNAVAILABLE = -2;

    public enum PayMode {
        WXPAY,
        ALIPAY
    }

    public interface PayListener {
        void onPaySuccess();

        void onPayError(int errorCode, String message);

        void onPayCancel();
    }

    private static PaySDK instance;

    private PaySDK(Context context) {
    }

    public static synchronized PaySDK getIntance(Context context) {
        if (instance == null) {
            instance = new PaySDK(context);
        }
        return instance;
    }

    public void toPay(Activity activity, final PayMode mode, final String payInfo, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(payInfo)) {
                    listener.onPayCancel();
                } else {
                    String channel = mode == PayMode.WXPAY ? "微信支付" : "支付宝";
                    listener.onPayError(ERROR_PAY_CHANNEL_UNAVAILABLE, channel + "不可用");
                }
            }
        });
    }
}
