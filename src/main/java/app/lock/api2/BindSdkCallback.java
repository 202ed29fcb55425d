package app.lock.api2;

import lock.register.LockBindManager;
import app.SdkRegisterCache;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;

/**
 * First step of LockApiClient.bindSdk. It holds the caller's callback and the three strings until
 * the Bluetooth bind reports back.
 */
public class BindSdkCallback implements SdkExecuteCallBack {
    //回调的参数
    public final LockApiClient client;
    public final LockApiExecuteCallBack callback;
    public final String huid;
    public final String pid;
    public final String lockMac;

    public BindSdkCallback(LockApiClient client, LockApiExecuteCallBack callback, String huid, String pid, String lockMac) {
        this.client = client;
        this.callback = callback;
        this.huid = huid;
        this.pid = pid;
        this.lockMac = lockMac;
    }

    @Override
    public void result(int status, String errMsg) {
        // Only status 1 counts as success. Any other status, 0 included, ends the chain and
        // reaches the caller with null data.
        if (status != 1) {
            callback.result(status, errMsg, null);
        } else {
            // appId is read now, after the bind, and is sent with huid and pid only. lockMac is
            // kept for the final request.
            String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();
            LockBindManager.getInstance().loadUserBst(appId, huid, pid, new BindRetryCallback(this));
        }
    }
}
