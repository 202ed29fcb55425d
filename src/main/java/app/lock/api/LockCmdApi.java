/*
 * Forwards instruction-key and dynamic-password requests to LockRemoteApi. Each sendCmd method
 * differs only in the CommandCode value it passes to fetchBtInstructKey. The dynamic-password call
 * wraps the caller's callback in one that passes code, message and result through unchanged.
 * UserKeyApi calls these methods when its first request reports -1.
 */
package app.lock.api;

import app.lock.command.CommandCode;

import app.lock.api2.LockRemoteApi;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;

/**
 * 按指令请求蓝牙钥匙的Api
 */
public class LockCmdApi {

    /**
     * Shared instance, created lazily by getInstance; the class has no state of its own.
     */
    public static LockCmdApi instance;

    public static LockCmdApi getInstance() {
        if (instance == null) {
            synchronized (LockCmdApi.class) {
                // Checked again under the class lock so that two threads which both saw null
                // create only one instance.
                if (instance == null)
                    instance = new LockCmdApi();
            }
        }
        return instance;
    }

    /**
     * 以指令72请求
     */
    public void sendCmd72(String userPhone, String pid, String lockMac, LockApiExecuteCallBack callback) {
        // The result goes straight to the caller's callback with no retry; sendCmd71, 73 and 74
        // follow the same path with their own code.
        LockRemoteApi.getInstance().fetchBtInstructKey(userPhone, CommandCode.CMD_72.getCmd(), pid, lockMac, callback);
    }

    /**
     * 以指令71请求
     */
    public void sendCmd71(String userPhone, String pid, String lockMac, LockApiExecuteCallBack callback) {
        LockRemoteApi.getInstance().fetchBtInstructKey(userPhone, CommandCode.CMD_71.getCmd(), pid, lockMac, callback);
    }

    /**
     * 以指令73请求
     */
    public void sendCmd73(String userPhone, String pid, String lockMac, LockApiExecuteCallBack callback) {
        LockRemoteApi.getInstance().fetchBtInstructKey(userPhone, CommandCode.CMD_73.getCmd(), pid, lockMac, callback);
    }

    /**
     * 以指令74请求
     */
    public void sendCmd74(String userPhone, String pid, String lockMac, LockApiExecuteCallBack callback) {
        LockRemoteApi.getInstance().fetchBtInstructKey(userPhone, CommandCode.CMD_74.getCmd(), pid, lockMac, callback);
    }

    /**
     * 请求动态密码
     */
    public void sendDynamicPassword(String userPhone, String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, String remark, final LockApiExecuteCallBack<DynamicPasswordBean> callback) {
        LockRemoteApi.getInstance().fetchDynamicPassword(userPhone, pid, startTime, endTime, type, loopStrategy, loopEndPoint, remark, new LockApiExecuteCallBack<DynamicPasswordBean>() {
            @Override
            public void result(int code, String msg, DynamicPasswordBean result) {
                callback.result(code, msg, result);
            }
        });
    }

}
