/*
 * Callback that receives the result of a lock command, typed by T.
 */
package com.melvotro.bleprotocol.core.listener;

/**
 * desc : 接收返回的命令
 */
public interface OnLockCmdExecuteListener<T> {
    void result(T data);
}
