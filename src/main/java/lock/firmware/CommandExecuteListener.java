/*
 * Handles the lock's reply to the firmware upgrade command by relaying the reply's payload
 * upstream with retries. It carries the stored connection, firmware hex and callback along, so
 * that ProtocolNotifyCallback can start the chunked transfer once the relay is acknowledged.
 */
package lock.firmware;

import app.lock.frame.CmdResult;
import lock.protocol.DeviceFrame;

import app.lock.command.BleConnectManager;
import app.lock.command.LockCommandRelay;

import link.here.btprotocol.SdkExecuteCallBack;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

public class CommandExecuteListener implements OnLockCmdExecuteListener<CmdResult<DeviceFrame>> {
    public final FirmwareUpgrader firmwareUpgrader;
    public final UserBtInstructKeyBean bean;
    public final SdkExecuteCallBack callback;
    public final BleConnectManager connectManager;
    /**
     * Firmware hex string from the download step. It is not read here but is handed to
     * sendInChunks later.
     */
    public final String data;

    public CommandExecuteListener(FirmwareUpgrader firmwareUpgrader, UserBtInstructKeyBean bean, SdkExecuteCallBack callback, BleConnectManager connectManager, final String data) {
        this.firmwareUpgrader = firmwareUpgrader;
        this.bean = bean;
        this.callback = callback;
        this.connectManager = connectManager;
        this.data = data;
    }

    @Override
    public void result(CmdResult<DeviceFrame> cmdResult) {
        // A reply without a frame is reported as an empty string rather than skipped, so the relay
        // still happens.
        String bluetoothStr = cmdResult.getData() == null ? "" : cmdResult.getData().data;
        //上报命令执行结果
        LockCommandRelay.getInstance().sendWithRetry(bean, bluetoothStr, false, new ProtocolNotifyCallback(CommandExecuteListener.this));
    }
}
