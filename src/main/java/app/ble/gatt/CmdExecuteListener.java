/*
 * Handles the lock's response to a frame written by sendEncryptedCmdOverBle. It reports that
 * response to the cloud under the same command code and MAC. ForwardResultCallback then gives the
 * caller the lock's own result.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;

/** 第 2 层:设备响应回调 */
public class CmdExecuteListener implements OnLockCmdExecuteListener<CmdResult<FrameParser>> {
    public final LockCommandManager manager;
    public final String cmd;
    public final String macAddress;
    public final LockCmdExecuteCallBack callback;

    public CmdExecuteListener(LockCommandManager manager, String cmd, String macAddress, LockCmdExecuteCallBack callback) {
        this.manager = manager;
        this.cmd = cmd;
        this.macAddress = macAddress;
        this.callback = callback;
    }

    @Override
    public void result(CmdResult<FrameParser> response) {
        String data = "";
        // A failed response sends an empty payload to the cloud. The full response is still passed
        // on, so the caller receives its code.
        if (response.getCode() == 0) {
            data = response.getData().data;
        }
        manager.sendCmdToServer(cmd, macAddress, data, new ForwardResultCallback(this, response));
    }
}
