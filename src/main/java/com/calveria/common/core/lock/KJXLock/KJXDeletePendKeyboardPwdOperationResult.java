/*
 * Result listener that only logs success or failure of a pending keyboard-password deletion under
 * the KJXLock tag. It ignores loading and low-power updates.
 */
package com.calveria.common.core.lock.KJXLock;

import android.util.Log;

import com.calveria.common.core.lock.callback.OnOperationResultListener;

public class KJXDeletePendKeyboardPwdOperationResult implements OnOperationResultListener {

    private final static String tag = "KJXLock";

    @Override
    public void onOperationSucceess() {
        Log.d(tag, "科技侠删除待删钥匙的回调 成功");
    }

    @Override
    public void onOperationFailure(String errMsg) {
        Log.d(tag, "科技侠删除待删钥匙的回调 失败");
    }

    @Override
    public void onOperationLoading() {

    }

    @Override
    public void onShowLowPower(int percent) {

    }
}
