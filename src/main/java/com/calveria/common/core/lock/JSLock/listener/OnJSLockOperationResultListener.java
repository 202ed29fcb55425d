/*
 * Callback set for JS lock sync results; JSLockManager calls only onOperationSuccess and
 * onOperationFailure.
 */
package com.calveria.common.core.lock.JSLock.listener;

public interface OnJSLockOperationResultListener {

    void onShowLowPower(int value);

    void onOperationSuccess();

    void onOperationFailure(String errorMsg);

    void onOperationLoading();
}
