/*
 * Handles the lock's response to the sign packet from requestKeyOverBle. On success it starts a
 * KeyDecryptThread, which takes bytes 2 to 5 of the response as a timestamp, builds an encrypted
 * packet with secretKey and writes it back. Later steps read this object's fields for the cloud
 * report and the caller's callback.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;

/** 第 1 层:签名包写入门锁后的设备响应回调 */
public class KeyExchangeListener implements OnLockCmdExecuteListener<CmdResult<FrameParser>> {
    public final LockCommandManager manager;
    public final String secretKey;
    public final BleConnection connection;
    public final String macAddress;
    public final LockCmdExecuteCallBack callback;

    public KeyExchangeListener(LockCommandManager manager, String secretKey, BleConnection connection, String macAddress, LockCmdExecuteCallBack callback) {
        this.manager = manager;
        this.secretKey = secretKey;
        this.connection = connection;
        this.macAddress = macAddress;
        this.callback = callback;
    }

    @Override
    public void result(CmdResult<FrameParser> response) {
        if (response.getCode() == 0) {
            // The work runs on a new thread, which keeps its 200 ms sleep off the handler's
            // Looper.
            new KeyDecryptThread(this, response).start();
        } else {
            // A failed sign response goes straight to the caller, with no cloud report.
            if (callback != null) callback.result(response.getCode(), response.getMessage());
        }
    }
}
