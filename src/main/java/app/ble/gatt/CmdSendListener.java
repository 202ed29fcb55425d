/*
 * Handles the lock's response to the online unlock frame written by sendCmdOverBle. It reports the
 * response to the cloud under CMD_01, and DefeatedResultCallback then gives the caller the lock's
 * result.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;

/** 第 2 层:设备响应回调(在线开锁) */
public class CmdSendListener implements OnLockCmdExecuteListener<CmdResult<FrameParser>> {
    public final LockCommandManager manager;
    public final String macAddress;
    public final LockCmdExecuteCallBack callback;

    public CmdSendListener(LockCommandManager manager, String macAddress, LockCmdExecuteCallBack callback) {
        this.manager = manager;
        this.macAddress = macAddress;
        this.callback = callback;
    }

    @Override
    public void result(CmdResult<FrameParser> response) {
        String data = "";
        // Only a successful response has frame data. Otherwise the cloud gets an empty string and
        // the caller later gets the failure code.
        if (response.getCode() == 0) {
            data = response.getData().data;
        }
        manager.sendCmdToServer(EnumCmd.CMD_01.getCmd(), macAddress, data, new DefeatedResultCallback(this, response));
    }
}
