package app.lock.api;

import app.SdkRegisterCache;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;

/**
 * Routes each lock operation by the registration level of the cached SDK bean: level 1 goes to
 * LockCmdApi, 2 to UserKeyApi, and 3 or 4 to LockPasswordApi.
 */
public class LockBindDispatcher {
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

    /**
     * Requires a registered bean, because getLevel is called on it directly. For a level outside 1
     * to 4 no case matches, nothing is sent and callBack is never called.
     */
    public void openLock(String appId,String token, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd72(appId,token,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchBtKey(appId,token,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestBtKey(appId,token,lockMac,callBack);
                break;
        }

    }

    /**
     * Follows the same level routing and rules as openLock.
     */
    public void closeLock(String appId,String token, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd71(appId,token,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchTempKey(appId,token,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestTempKey(appId,token,lockMac,callBack);
                break;
        }
    }

    /**
     * Follows the same level routing and rules as openLock.
     */
    public void queryLockState(String appId,String token, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd73(appId,token,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchOnceKey(appId,token,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestOnceKey(appId,token,lockMac,callBack);
                break;
        }
    }

    /**
     * Follows the same level routing and rules as openLock.
     */
    public void connectLock(String appId,String token, String lockMac, LockApiExecuteCallBack callBack){
        SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        switch (bean.getLevel()){
            case 1:
                LockCmdApi.getInstance().sendCmd74(appId,token,lockMac,callBack);
                break;
            case 2:
                UserKeyApi.getInstance().fetchCycleKey(appId,token,lockMac,callBack);
                break;
            case 3:
            case 4:
                LockPasswordApi.getInstance().requestCycleKey(appId,token,lockMac,callBack);
                break;
        }
    }

    /**
     * 先绑定用户SDK，成功后再按注册等级分发
     */
    public void bindUserSdk(String appId, String token, String lockMac, final String auCode, final String startRunTime, final String endRunTime, final String timezoneStr, final String weekRunLoop, final LockApiExecuteCallBack<DynamicPasswordBean> callBack) {
        // The bean is captured here and travels with the callback, so the level used after binding
        // is the one current at this call.
        final SdkRegisgerBean bean=SdkRegisterCache.getInstance().getRegisterBean();
        // Dispatch happens only after userBindSdk reports success. The request arguments are
        // carried in BindSdkCallback until then.
        HereLinkManager.getInstance().userBindSdk(appId, new BindSdkCallback(this, callBack, bean, appId, token, lockMac, auCode, startRunTime, endRunTime, timezoneStr, weekRunLoop));
    }
}
