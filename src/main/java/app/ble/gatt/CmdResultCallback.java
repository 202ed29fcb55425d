/*
 * Final step of the offline unlock chain. After the second lock response has been reported to the
 * cloud, this tells the caller the lock's result. The cloud's code and message are ignored.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

/** 第 3 层:把设备响应上报云端后,按设备响应结果通知 SDK 调用方 */
public class CmdResultCallback implements LockCmdExecuteCallBack {
    public final KeyResultListener parent;
    public final CmdResult response;

    public CmdResultCallback(KeyResultListener parent, CmdResult response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void result(int code, String msg) {
        // The caller's callback is reached through KeyResultListener, KeyDecryptThread and
        // KeyExchangeListener and may be null. On success the frame's frameType is the code, and
        // its message comes from LockResultStatus.
        if (response.getCode() == 0) {
            if (parent.decryptThread.exchangeListener.callback != null) parent.decryptThread.exchangeListener.callback.result(((FrameParser) response.getData()).frameType, LockResultStatus.getResultMessage(((FrameParser) response.getData()).frameType));
        } else {
            if (parent.decryptThread.exchangeListener.callback != null) parent.decryptThread.exchangeListener.callback.result(response.getCode(), response.getMessage());
        }
    }
}
