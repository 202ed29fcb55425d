// Stand-in for the Alibaba Cloud real-person verification SDK (com.alibaba.security.realidentity, not served).
// No face check is done here: start() reports a fixed result on the main thread. The result is the
// system property "rpverify.result" (an RPResult name) or what a test sets with setResult();
// by default AUDIT_NOT, as if the user left the check.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    private static RPResult result;

    public static void setResult(RPResult r) {
        result = r;
    }

    static RPResult currentResult() {
        if (result != null) {
            return result;
        }
        String name = System.getProperty("rpverify.result");
        if (name != null) {
            try {
                return RPResult.valueOf(name);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return RPResult.AUDIT_NOT;
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        final RPResult r = (token == null || token.length() == 0) ? RPResult.AUDIT_EXCEPTION : currentResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(r, new ErrorCode());
            }
        });
    }
}
