package app.lock.api;

import app.lock.api2.LockApiClient;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;

/**
 * Each key kind maps to one LockApiClient call, and all arguments pass through in the same order.
 */
public class LockPasswordApi {
    public static LockPasswordApi instance;

    public static LockPasswordApi getInstance() {
        if (instance == null) {
            synchronized (LockPasswordApi.class) {
                if (instance == null)
                    instance = new LockPasswordApi();
            }
        }
        return instance;
    }
    /**
     *请求固定绑定key
     * @param userPhone 用户手机号
     * @param lockMac   锁的蓝牙mac
     * @param callback  请求结果回调
     */
    public void requestBtKey(String userPhone,String alias,String lockMac,LockApiExecuteCallBack callback){
        LockApiClient.getInstance().fetchBtInstructKeyByDeviceAlt(userPhone, alias, lockMac, callback);
    }

    /**
     * 请求临时钥匙
     */
    public void requestTempKey(String userPhone,String alias,String lockMac,LockApiExecuteCallBack callback){
        // Temporary keys use the alias request, one-time keys the token request and cycle keys the
        // key request.
        LockApiClient.getInstance().fetchBtInstructKeyByAlias(userPhone, alias, lockMac, callback);
    }

    /**
     * 请求一次性钥匙
     */
    public void requestOnceKey(String userPhone,String alias,String lockMac,LockApiExecuteCallBack callback){
        LockApiClient.getInstance().fetchBtInstructKeyByToken(userPhone, alias, lockMac, callback);
    }

    /**
     * 请求周期性钥匙
     */
    public void requestCycleKey(String userPhone,String alias,String lockMac,LockApiExecuteCallBack callback){
        LockApiClient.getInstance().fetchBtInstructKeyByKey(userPhone, alias,lockMac, callback);
    }

    /**
     *请求动态密码
     */
    public void requestDynamicPassword(final String userPhone,String hereId, String lockMac,
                                       final String blePassword, final String serverTime,
                                       final String opType, final String pId, final String startTime, final LockApiExecuteCallBack<DynamicPasswordBean> callback){
        // The client's result is forwarded to the caller unchanged.
        LockApiClient.getInstance().fetchDynamicPassword(userPhone, hereId,lockMac, blePassword, serverTime,  opType, pId, startTime, new LockApiExecuteCallBack<DynamicPasswordBean>()
        {
            @Override
            public void result(int code, String msg, DynamicPasswordBean result) {
                callback.result(code, msg, result);
            }
        });
    }

}
