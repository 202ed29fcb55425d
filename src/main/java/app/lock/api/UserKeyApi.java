package app.lock.api;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

/**
 * 以下请求返回-1时改用相应指令接口重新请求
 */
public class UserKeyApi {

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
    public void fetchBtKey(final String userPhone, final String alias, final String lockMac, final LockApiExecuteCallBack callback) {
        // Every fetch first asks LockPasswordApi. A result of -1 triggers one retry through
        // LockCmdApi: bind uses 72, temporary 71, one-time 73, cycle 74.
        LockPasswordApi.getInstance().requestBtKey(userPhone, alias, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                // Only -1 falls back. Any other code, including other failures, goes straight to
                // the caller. The retry's result is also passed through with no further fallback,
                // so there are at most two requests.
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd72(userPhone, alias, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取临时钥匙
     */
    public void fetchTempKey(final String userPhone, final String alias, final String lockMac, final LockApiExecuteCallBack callback) {
        LockPasswordApi.getInstance().requestTempKey(userPhone, alias, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd71(userPhone, alias, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取一次性钥匙
     */
    public void fetchOnceKey(final String userPhone, final String alias, final String lockMac, final LockApiExecuteCallBack callback) {
        LockPasswordApi.getInstance().requestOnceKey(userPhone, alias, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd73(userPhone, alias, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取周期钥匙
     */
    public void fetchCycleKey(final String userPhone, final String alias, final String lockMac, final LockApiExecuteCallBack callback) {
        LockPasswordApi.getInstance().requestCycleKey(userPhone, alias, lockMac, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean result) {
                if (code == -1) {
                    LockCmdApi.getInstance().sendCmd74(userPhone, alias, lockMac, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

    /**
     * 获取动态密码
     */
    public void fetchDynamicPassword(final String userPhone, final String hereId, final String lockMac, final String blePassword, final String serverTime, final String opType, final String pId, final String startTime, final LockApiExecuteCallBack<DynamicPasswordBean> callback) {
        LockPasswordApi.getInstance().requestDynamicPassword(userPhone,hereId, lockMac, blePassword, serverTime, opType, pId, startTime, new LockApiExecuteCallBack<DynamicPasswordBean>() {
            @Override
            public void result(int code, String msg, DynamicPasswordBean result) {
                if (code == -1) {
                    // The same eight arguments are repeated unchanged for the command-based
                    // request.
                    LockCmdApi.getInstance().sendDynamicPassword(userPhone,hereId, lockMac, blePassword, serverTime, opType, pId, startTime, callback);
                } else {
                    callback.result(code, msg, result);
                }
            }
        });
    }

}
