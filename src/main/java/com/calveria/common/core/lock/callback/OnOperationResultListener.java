/*
 * Reports a lock operation's progress: low power, loading, success, or failure with a message.
 */
package com.calveria.common.core.lock.callback;

/**
 * describe:  与锁连接回调
 */
public interface OnOperationResultListener {
    void onShowLowPower(int power);

    void onOperationLoading();  //  操作中回调函数

    void onOperationSucceess();  //  操作成功回调方法

    void onOperationFailure(String message);  //  操作失败回调方法

}
