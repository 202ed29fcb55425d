/*
 * Fetches each kind of lock key with a first request through LockPasswordApi. When that request
 * reports -1, it repeats the request once through the matching LockCmdApi call. Bound, temporary,
 * one-time and cycle keys fall back to instructions 72, 71, 73 and 74, and dynamic passwords fall
 * back to LockCmdApi's dynamic-password request. The caller's callback is handed to the fallback
 * as it is, so the fallback's result reaches the caller without being checked again.
 */
package app.lock.api;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

/**
 * 以下请求返回-1时改用相应指令接口重新请求
 */
public class UserKeyApi {

    /**
     * Shared instance; the class holds no other state, so all request context lives in the final
     * parameters that the callbacks capture.
     */
    public static UserKeyApi instance;

    public static UserKeyApi getInstance() {
        if (instance == null) {
            synchronized (UserKeyApi.class) {
                if (instance == null)
                    instance = new UserKeyApi();
            }
        }
        return instance;
    }

    /**
     * 获取绑定钥匙
     */
    public void fetchBtKey(final String userPhone, final String pid, final String lockMac, final LockApiExecuteCallBack callback) {
        // The parameters are final because the anonymous callback reuses them to build the
        // fallback request.
        LockPasswordApi.getInstance().requestBtKey(userPhone, pid, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                // Only -1 triggers the fallback. For example, code -1 here leads to sendCmd72 with
                // the same phone, pid and MAC, while 0 or any other error code goes straight to
                // the caller.
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd72(userPhone, pid, lockMac, callback);
                } else {
                    // The result, typed UserBtInstructKeyBean, is passed to the raw callback
                    // unchanged.
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取临时钥匙
     */
    public void fetchTempKey(final String userPhone, final String pid, final String lockMac, final LockApiExecuteCallBack callback) {
        LockPasswordApi.getInstance().requestTempKey(userPhone, pid, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                if (code == -1) {
                    // A -1 from the fallback is not retried again; its result reaches the caller
                    // directly.
                    LockCmdApi.getInstance().sendCmd71(userPhone, pid, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取一次性钥匙
     */
    public void fetchOnceKey(final String userPhone, final String pid, final String lockMac, final LockApiExecuteCallBack callback) {
        LockPasswordApi.getInstance().requestOnceKey(userPhone, pid, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd73(userPhone, pid, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取周期钥匙
     */
    public void fetchCycleKey(final String userPhone, final String pid, final String lockMac, final LockApiExecuteCallBack callback) {
        LockPasswordApi.getInstance().requestCycleKey(userPhone, pid, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd74(userPhone, pid, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取动态密码
     */
    public void fetchDynamicPassword(final String userPhone, final String pid, final String startTime, final String endTime, final String type, final String loopStrategy, final String loopEndPoint, final String remark, final LockApiExecuteCallBack<DynamicPasswordBean> callback) {
        LockPasswordApi.getInstance().requestDynamicPassword(userPhone,pid, startTime, endTime, type, loopStrategy, loopEndPoint, remark, new LockApiExecuteCallBack<DynamicPasswordBean>() {
            @Override
            public void result(int code, String msg, DynamicPasswordBean result) {
                if (code == -1) {
                    // All eight request fields are carried into the fallback, so it asks for the
                    // same time window, type and loop settings.
                    LockCmdApi.getInstance().sendDynamicPassword(userPhone,pid, startTime, endTime, type, loopStrategy, loopEndPoint, remark, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

}
