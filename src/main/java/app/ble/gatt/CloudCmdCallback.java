/*
 * Turns the cloud report's HTTP reply into a LockCmdExecuteCallBack call. A reply that arrives
 * passes on the server's error code and message, even when that code is non-zero. A transport
 * error passes code 2002 with the error text.
 */
package app.ble.gatt;

import link.here.btprotocol.http.HttpApiResult;
import app.net.JsonCallback;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

/**
 * 上报云端的 HTTP 回调,把云端结果交给调用方
 */
public class CloudCmdCallback extends JsonCallback<HttpApiResult<String>> {
    public final LockCommandManager manager;
    public final LockCmdExecuteCallBack callback;

    public CloudCmdCallback(LockCommandManager manager, LockCmdExecuteCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpApiResult<String> response) {
        // The callback is used without a null check, so it is required.
        callback.result(response.getErrorCode(), response.getMessage());
    }

    @Override
    public void onError(String msg) {
        callback.result(2002, msg);
    }
}
