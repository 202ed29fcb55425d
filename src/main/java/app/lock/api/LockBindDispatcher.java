/*
 * Routes lock operations by the level of the cached SDK register bean: level 1 goes to LockCmdApi,
 * level 2 to UserKeyApi, and levels 3 and 4 to LockPasswordApi. closeLock, openLock, resetTime and
 * queryTimePower each read the bean again on every call, so a changed registration applies to the
 * next call. bindUserSdk instead starts a chain. HereLinkManager binds the user, BindSdkCallback
 * loads the user on success, and BindUserCallback then picks the route with the bean captured at
 * the start.
 */
package app.lock.api;

import app.SdkRegisterCache;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;

public class LockBindDispatcher {
    /**
     * Set lazily by getInstance. The second null check inside the class lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static LockBindDispatcher instance;

    public static LockBindDispatcher getInstance() {
        if(instance==null){
            synchronized (LockBindDispatcher.class){
                if (instance==null){
                    instance=new LockBindDispatcher();
                }
            }
        }
        return instance;
    }

    public void closeLock(String huid,String pid, String lockMac, LockApiExecuteCallBack callBack){
        // getLevel is called on the cached bean directly, so a register bean must be cached before
        // any call. A level outside 1 to 4 matches no case: nothing is sent and the callback is
        // not invoked here.
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd72(huid,pid,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchBtKey(huid,pid,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestBtKey(huid,pid,lockMac,callBack);
                break;
        }

    }

    /**
     * Follows the same level routing and rules as closeLock.
     */
    public void openLock(String huid,String pid, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd71(huid,pid,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchTempKey(huid,pid,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestTempKey(huid,pid,lockMac,callBack);
                break;
        }
    }

    /**
     * Follows the same level routing and rules as closeLock.
     */
    public void resetTime(String huid,String pid, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd73(huid,pid,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchOnceKey(huid,pid,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestOnceKey(huid,pid,lockMac,callBack);
                break;
        }
    }

    /**
     * Follows the same level routing and rules as closeLock.
     */
    public void queryTimePower(String huid,String pid, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd74(huid,pid,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchCycleKey(huid,pid,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestCycleKey(huid,pid,lockMac,callBack);
                break;
        }
    }

    /**
     * 先绑定用户SDK，成功后再按注册等级分发
     */
    public void bindUserSdk(String huid, String pid, String startTime, final String endTime, final String type, final String loopStrategy, final String loopEndPoint, final String remark, final LockApiExecuteCallBack<DynamicPasswordBean> callBack) {
        // Captured once, so the level used later in BindUserCallback is the one in force when the
        // bind began, even if the cache changes during the asynchronous steps.
        final SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        // Every argument and this dispatcher travel inside BindSdkCallback. The caller hears
        // nothing until the bind result arrives, and then only through that chain.
        HereLinkManager.getInstance().userBindSdk(huid, new BindSdkCallback(this, callBack, bean, huid, pid, startTime, endTime, type, loopStrategy, loopEndPoint, remark));
    }
}
