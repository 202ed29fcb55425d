/*
 * First step of requestKeyFromServer. When the cloud returns command data, a frame is built from
 * the command code and that data. The frame is written to the lock's connection with a
 * ResponseStepListener, which reports the lock's response back to the cloud. The fields are read
 * again by ResponseStepListener and ConditionalResultCallback.
 */
package app.ble.gatt;

import android.util.Log;

import app.ble.lock.protocol.LockPacketBuilder;
import app.lock.frame.FrameBuilder;
import app.lock.util.HexUtil;
import link.here.btprotocol.http.HttpApiResult;
import app.net.JsonCallback;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

/**
 * 第 1 层:HTTP 回调,取得云端下发的数据后组包写入门锁
 */
public class HttpAuthCallback extends JsonCallback<HttpApiResult<String>> {
    public final LockCommandManager manager;
    public final LockCmdExecuteCallBack callback;
    public final String cmd;
    public final String macAddress;

    public HttpAuthCallback(LockCommandManager manager, LockCmdExecuteCallBack callback, String cmd, String macAddress) {
        this.manager = manager;
        this.callback = callback;
        this.cmd = cmd;
        this.macAddress = macAddress;
    }

    @Override
    public void onSuccess(HttpApiResult<String> response) {
        // A non-zero cloud code ends the chain here, and nothing is written to the lock. The
        // callback is not null-checked on this path, unlike in onError.
        if (response.getErrorCode() != 0) {
            callback.result(response.getErrorCode(), response.getMessage());
            return;
        }
        String data = response.getData();
        FrameBuilder builder = LockPacketBuilder.buildPacket(cmd, data);
        // The connection is looked up by MAC. If none is found, nothing is written and the caller
        // never receives a result.
        BleConnection connection = BleManager.getInstance().bluetoothLeConnenctManagerMap.get(macAddress);
        if (connection != null) {
            connection.write(HexUtil.fromHexStringStripping(builder.toHexString(), ""), new ResponseStepListener(this));
        }
    }

    @Override
    public void onError(String msg) {
        Log.d("ble_lock_sdk", "Http failure");
        if (callback != null) {
            // Transport failures are reported as code 500 with the error text.
            callback.result(500, msg);
        }
    }
}
