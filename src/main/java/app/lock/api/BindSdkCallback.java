/*
 * Carries every argument of one bind request across the asynchronous SDK bind step. When the bind
 * reports code 1, it asks LockBindManager to load the user and hands itself to a BindUserCallback,
 * which reads these public fields later to send the password request. Any other code goes straight
 * to the caller's callback with a null model.
 */
package app.lock.api;

import lock.register.LockBindManager;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;

public class BindSdkCallback implements SdkExecuteCallBack {
    public final LockBindDispatcher dispatcher;
    public final LockApiExecuteCallBack callBack;
    /**
     * This is the register bean captured when the bind began. BindUserCallback later takes its
     * level to choose the route, whatever the cache holds by then.
     */
    public final SdkRegisgerBean bean;
    public final String huid;
    public final String pid;
    public final String startTime;
    public final String endTime;
    public final String type;
    public final String loopStrategy;
    public final String loopEndPoint;
    public final String remark;

    public BindSdkCallback(LockBindDispatcher lockBindDispatcher, LockApiExecuteCallBack callBack, SdkRegisgerBean bean, String huid, String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, String remark) {
        dispatcher = lockBindDispatcher;
        this.callBack = callBack;
        this.bean = bean;
        this.huid = huid;
        this.pid = pid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.loopStrategy = loopStrategy;
        this.loopEndPoint = loopEndPoint;
        this.remark = remark;
    }

    @Override
    public void result(int code, String msg) {
        // Code 1 is success; only then is the user loaded, with the bean's app id first and the
        // caller's huid second.
        if(code==1){
            LockBindManager.getInstance().loadUserBst(bean.getAppId(), huid, pid, new BindUserCallback(this));
        }else{
            callBack.result(code,msg,null);
        }
    }
}
