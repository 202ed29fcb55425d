package app.lock.api;

import lock.register.LockBindManager;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;

/**
 * First step of the bind chain: holds the request arguments and the bean captured when binding
 * started, for use by BindUserCallback.
 */
public class BindSdkCallback implements SdkExecuteCallBack {
    public final LockBindDispatcher dispatcher;
    public final LockApiExecuteCallBack callBack;
    public final SdkRegisgerBean bean;
    public final String appId;
    public final String token;
    public final String lockMac;
    public final String auCode;
    public final String startRunTime;
    public final String endRunTime;
    public final String timezoneStr;
    public final String weekRunLoop;

    public BindSdkCallback(LockBindDispatcher lockBindDispatcher, LockApiExecuteCallBack callBack, SdkRegisgerBean bean, String appId, String token, String lockMac, String auCode, String startRunTime, String endRunTime, String timezoneStr, String weekRunLoop) {
        dispatcher = lockBindDispatcher;
        this.callBack = callBack;
        this.bean = bean;
        this.appId = appId;
        this.token = token;
        this.lockMac = lockMac;
        this.auCode = auCode;
        this.startRunTime = startRunTime;
        this.endRunTime = endRunTime;
        this.timezoneStr = timezoneStr;
        this.weekRunLoop = weekRunLoop;
    }

    @Override
    public void result(int code, String msg) {
        // Code 1 is success; only then is the user loaded, with the bean's app id first and the
        // caller's appId second.
        if(code==1){
            LockBindManager.getInstance().loadUserBst(bean.getAppId(), appId, token, new BindUserCallback(this));
        }else{
            // Any other code ends the chain here, passing code and message to the caller with no
            // model.
            callBack.result(code,msg,null);
        }
    }
}
