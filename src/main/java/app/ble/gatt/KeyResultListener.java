/*
 * Handles the lock's response to the encrypted packet. It reports the response to the cloud under
 * CMD_01, then CmdResultCallback gives the caller the lock's result.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;

/** 第 2 层:组包数据写入门锁后的设备响应回调 */
public class KeyResultListener implements OnLockCmdExecuteListener<CmdResult<FrameParser>> {
    public final KeyDecryptThread decryptThread;

    public KeyResultListener(KeyDecryptThread decryptThread) {
        this.decryptThread = decryptThread;
    }

    @Override
    public void result(CmdResult<FrameParser> response) {
        String data = "";
        // On failure the cloud gets an empty payload.
        if (response.getCode() == 0) {
            data = response.getData().data;
        }
        decryptThread.exchangeListener.manager.sendCmdToServer(EnumCmd.CMD_01.getCmd(), decryptThread.exchangeListener.macAddress, data, new CmdResultCallback(this, response));
    }
}
