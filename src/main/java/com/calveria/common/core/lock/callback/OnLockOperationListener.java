/*
 * Receives lock operation results, fetched logs serialized as a string, and power values.
 */
package com.calveria.common.core.lock.callback;

import com.calveria.common.core.lock.error.BleLockError;

/**
 * describe: 门锁操作返回结果监听
 */
public interface OnLockOperationListener {
    void onOperation(boolean isSuccess, BleLockError error, Object... params);

    void onFetchLog(String serializeLog);


    void onFetchPower(int value);

}
