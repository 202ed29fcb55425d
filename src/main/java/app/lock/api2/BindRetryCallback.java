/*
 * Takes the loadUserBst result and either ends the bind chain with that failure or starts its last
 * step, the bindUserDoorLock request.
 */
package app.lock.api2;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.UserBstBean;

public class BindRetryCallback implements LockApiExecuteCallBack<UserBstBean> {
    //回调的参数
    public final BindSdkCallback bindSdkCallback;

    public BindRetryCallback(BindSdkCallback bindSdkCallback) {
        this.bindSdkCallback = bindSdkCallback;
    }

    @Override
    public void result(int code, String message, UserBstBean userBstBean) {
        // Only code 1 continues. After that, the user's callback gets the result of
        // bindUserDoorLock instead.
        if (code != 1) {
            bindSdkCallback.callback.result(code, message, null);
        } else {
            bindSdkCallback.client.bindUserDoorLock(bindSdkCallback.huid, bindSdkCallback.pid, bindSdkCallback.lockMac, bindSdkCallback.callback);
        }
    }
}
