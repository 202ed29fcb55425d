/*
 * Entry point for keyboard-password operations on this lock family. Each public method hands
 * BleUtils.needBleOpenFirst the lock's model and a lambda that forwards the same arguments to the
 * matching KJXLockManager singleton method. The manager call therefore runs only when that helper
 * invokes the lambda. The listener passes through untouched and gets its result from the manager.
 */
package com.calveria.common.core.lock.KJXLock;

import android.app.Activity;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.PendKeyboardBean;
import com.calveria.common.core.lock.JSBleLock;
import com.calveria.common.core.lock.callback.OnOperationResultListener;
import com.calveria.common.core.lock.util.BleUtils;

public class KJXLockUtils {

    private static KJXLockUtils mInstance;

    /**
     * Lazily creates the single instance with a double null check. The lock taken is the JSBleLock
     * class object, so it is shared with any other code that synchronizes on that class.
     */
    public static KJXLockUtils getInstance() {
        if (mInstance == null) {
            synchronized (JSBleLock.class) {
                if (mInstance == null) {
                    mInstance = new KJXLockUtils();
                }
            }
        }
        return mInstance;
    }


    public void addKeyboardPwd(final Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(),
                () -> KJXLockManager.getInstance().addKeyboardPwd(activity, lockInfo, listener));
    }

    public void deleteOneKeyboardPwd(final Activity activity, final LockInfo lockInfo, final String password, final OnOperationResultListener listener) {
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(),
                () -> KJXLockManager.getInstance().deleteOneKeyboardPassword(activity, lockInfo, password, listener));
    }

    /**
     * Unlike the other forwards, this one also passes the ListPendKeyBean entry and adminPwd on to
     * the manager.
     */
    public void deletePendKeyboardPwd(final Activity activity, final LockInfo lockInfo, final PendKeyboardBean.ListPendKeyBean bean, final String adminPwd, final OnOperationResultListener listener) {
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(),
                () -> KJXLockManager.getInstance().deletePendKeyboardPassword(activity, lockInfo, bean, adminPwd, listener));
    }

    public void modifyOneKeyboardPwd(final Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(),
                () -> KJXLockManager.getInstance().modifyOneKeyboardPwd(activity, lockInfo, listener));
    }
}
