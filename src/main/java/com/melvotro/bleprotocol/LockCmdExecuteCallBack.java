package com.melvotro.bleprotocol;

/**
 * 指令执行通知回调
 */
public interface LockCmdExecuteCallBack {

    /**
     * 指令执行完毕回调
     */
    void result(int code, String message);

}
