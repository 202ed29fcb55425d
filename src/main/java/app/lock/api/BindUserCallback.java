/*
 * Second step of the bind chain. After a successful user load, it routes the dynamic password
 * request by the level of the bean captured in BindSdkCallback, passing all stored arguments and
 * the caller's callback. Level 1 goes to LockCmdApi, level 2 to UserKeyApi, and levels 3 and 4 to
 * LockPasswordApi.
 */
package app.lock.api;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.UserBstBean;

public class BindUserCallback implements LockApiExecuteCallBack<UserBstBean>{

    public final BindSdkCallback callback;

    public BindUserCallback(BindSdkCallback bindSdkCallback) {
        callback=bindSdkCallback;
    }

    @Override
    public void result(int code, String msg, UserBstBean model) {
        if(code==1){
            // A level outside 1 to 4 matches no case, so no request is sent and the caller's
            // callback is not called here.
            switch (callback.bean.getLevel()){
                case 1:
                    LockCmdApi.getInstance().sendDynamicPassword(callback.huid,callback.pid,callback.startTime,callback.endTime,callback.type,callback.loopStrategy,callback.loopEndPoint,callback.remark,callback.callBack);
                    break;
                case 2:
                    UserKeyApi.getInstance().fetchDynamicPassword(callback.huid,callback.pid,callback.startTime,callback.endTime,callback.type,callback.loopStrategy,callback.loopEndPoint,callback.remark,callback.callBack);
                    break;
                case 3:
                case 4:
                    LockPasswordApi.getInstance().requestDynamicPassword(callback.huid,callback.pid,callback.startTime,callback.endTime,callback.type,callback.loopStrategy,callback.loopEndPoint,callback.remark,callback.callBack);
                    break;
            }
        }else{
            // A failed user load passes its code and message through unchanged, with a null model.
            callback.callBack.result(code,msg,null);
        }
    }
}
