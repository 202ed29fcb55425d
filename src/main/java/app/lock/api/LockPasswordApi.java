/*
 * Maps each kind of key request to one LockApiClient call and hands the caller's callback to it,
 * so results reach the caller with no change made here. Dynamic passwords are the one case that
 * wraps the callback, and that wrapper only forwards code, message and result. UserKeyApi uses
 * these methods as its first attempt before it falls back to LockCmdApi.
 */
package app.lock.api;

import app.lock.api2.LockApiClient;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;

public class LockPasswordApi {
    public static LockPasswordApi instance;

    /**
     * Lazily created shared instance; the second null check under the class lock stops two threads
     * from each creating one.
     */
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
    public void requestBtKey(String userPhone,String pid,String lockMac,LockApiExecuteCallBack callback){
        // The bound key is fetched through the closeDoorLock request, and pid and lockMac are
        // passed on as given with no checks here.
        LockApiClient.getInstance().closeDoorLock(userPhone, pid, lockMac, callback);
    }

    /**
     * 请求临时钥匙
     */
    public void requestTempKey(String userPhone,String pid,String lockMac,LockApiExecuteCallBack callback){
        // Temporary keys use the openDoorLock request, one-time keys the resetTime request and cycle
        // keys the queryTimePower request.
        LockApiClient.getInstance().openDoorLock(userPhone, pid, lockMac, callback);
    }

    /**
     * 请求一次性钥匙
     */
    public void requestOnceKey(String userPhone,String pid,String lockMac,LockApiExecuteCallBack callback){
        LockApiClient.getInstance().resetTime(userPhone, pid, lockMac, callback);
    }

    /**
     * 请求周期性钥匙
     */
    public void requestCycleKey(String userPhone,String pid,String lockMac,LockApiExecuteCallBack callback){
        LockApiClient.getInstance().queryTimePower(userPhone, pid,lockMac, callback);
    }

    /**
     *请求动态密码
     */
    public void requestDynamicPassword(final String userPhone,String pid, String startTime,
                                       final String endTime, final String type,
                                       final String loopStrategy, final String loopEndPoint, final String remark, final LockApiExecuteCallBack<DynamicPasswordBean> callback){
        // The anonymous callback relays the typed DynamicPasswordBean result; a null callback
        // fails only when the result arrives, not at call time.
        LockApiClient.getInstance().fetchDynamicPassword(userPhone, pid,startTime, endTime, type,  loopStrategy, loopEndPoint, remark, new LockApiExecuteCallBack<DynamicPasswordBean>()
        {
            @Override
            public void result(int code, String msg, DynamicPasswordBean result) {
                callback.result(code, msg, result);
            }
        });
    }

}
