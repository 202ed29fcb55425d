/*
 * Entry point for the JS lock sync. syncJSLockNew passes the lock model to
 * BleUtils.needBleOpenFirst and starts JSLockManager.syncJSLockCmd only from the callback it
 * supplies, handing on the lock info and the caller's listener unchanged.
 */
package com.calveria.common.core.lock.JSLock;

import android.app.Activity;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.lock.JSBleLock;
import com.calveria.common.core.lock.JSLock.listener.OnJSLockOperationResultListener;
import com.calveria.common.core.lock.util.BleUtils;

public class JSLockUtils {

    private static JSLockUtils mInstance;

    /**
     * Lazily created shared instance, guarded by the same JSBleLock.class monitor as
     * JSLockManager.
     */
    public static JSLockUtils getInstance() {
        if (mInstance == null) {
            synchronized (JSBleLock.class) {
                if (mInstance == null) {
                    mInstance = new JSLockUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * 榉树锁 同步流程
     *
     * @param activity
     * @param lockInfo 锁信息
     */
    public void syncJSLockNew(Activity activity, LockInfo lockInfo, OnJSLockOperationResultListener listener) {
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), () -> {
            JSLockManager.getInstance().syncJSLockCmd(activity, lockInfo, listener);
        });
    }

}
