/*
 * Final step of the sendEncryptedCmdOverBle chain. After the cloud report it gives the caller the
 * lock's frameType and message, or the lock's failure code, and ignores the cloud's own result.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

/** 第 3 层:把设备响应上报云端后，按设备响应结果通知 SDK 调用方 */
public class ForwardResultCallback implements LockCmdExecuteCallBack {
    public final CmdExecuteListener executeListener;
    public final CmdResult response;

    public ForwardResultCallback(CmdExecuteListener executeListener, CmdResult response) {
        this.executeListener = executeListener;
        this.response = response;
    }

    @Override
    public void result(int code, String msg) {
        if (response.getCode() == 0) {
            // The callback is used without a null check, so callers of sendEncryptedCmdOverBle
            // must pass one.
            executeListener.callback.result(((FrameParser) response.getData()).frameType, LockResultStatus.getResultMessage(((FrameParser) response.getData()).frameType));
        } else {
            executeListener.callback.result(response.getCode(), response.getMessage());
        }
    }
}
