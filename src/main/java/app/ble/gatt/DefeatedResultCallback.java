/*
 * Final step of the online unlock chain that CmdSendListener starts. After the cloud report it
 * gives the caller the lock's frameType result or failure code, ignores the cloud's reply, and
 * skips a null callback.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

/** 第 3 层:把设备响应上报云端后，按设备响应结果通知 SDK 调用方 */
public class DefeatedResultCallback implements LockCmdExecuteCallBack {
    public final CmdSendListener sendListener;
    public final CmdResult response;

    public DefeatedResultCallback(CmdSendListener sendListener, CmdResult response) {
        this.sendListener = sendListener;
        this.response = response;
    }

    @Override
    public void result(int code, String msg) {
        // Success is judged only by the lock's response code, never by the cloud's.
        if (response.getCode() == 0) {
            if (sendListener.callback != null) sendListener.callback.result(((FrameParser) response.getData()).frameType, LockResultStatus.getResultMessage(((FrameParser) response.getData()).frameType));
        } else {
            if (sendListener.callback != null) sendListener.callback.result(response.getCode(), response.getMessage());
        }
    }
}
