/*
 * Final step of the chain that requestKeyFromServer starts. It runs after the lock's response has
 * been reported to the cloud, and it chooses which result the caller sees. Only the E0 command
 * lets a failed cloud report override the lock's result.
 */
package app.ble.gatt;

import android.text.TextUtils;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

/**
 * 第 3 层:把设备响应上报云端后，通知 SDK 调用方
 * E0 命令在上报云端失败时返回云端的结果,否则按设备响应结果返回
 */
public class ConditionalResultCallback implements LockCmdExecuteCallBack {
    public final ResponseStepListener stepListener;
    public final CmdResult response;

    public ConditionalResultCallback(ResponseStepListener stepListener, CmdResult response) {
        this.stepListener = stepListener;
        this.response = response;
    }

    @Override
    public void result(int code, String msg) {
        // For E0, the cloud code 0 and lock code 0 give the frameType and its message. Cloud code
        // 0 with a lock failure gives the lock's code. A non-zero cloud code gives the cloud's
        // code and message, even when the lock succeeded.
        if (TextUtils.equals(EnumCmd.CMD_E0.getCmd(), stepListener.authCallback.cmd)) {
            if (code == 0 && response.getCode() == 0) {
                stepListener.authCallback.callback.result(((FrameParser) response.getData()).frameType, LockResultStatus.getResultMessage(((FrameParser) response.getData()).frameType));
            } else if (code == 0 && response.getCode() != 0) {
                stepListener.authCallback.callback.result(response.getCode(), response.getMessage());
            } else {
                stepListener.authCallback.callback.result(code, msg);
            }
        } else {
            // Other commands ignore the cloud result. The callback is used here without a null
            // check.
            if (response.getCode() == 0) {
                stepListener.authCallback.callback.result(((FrameParser) response.getData()).frameType, LockResultStatus.getResultMessage(((FrameParser) response.getData()).frameType));
            } else {
                stepListener.authCallback.callback.result(response.getCode(), response.getMessage());
            }
        }
    }
}
