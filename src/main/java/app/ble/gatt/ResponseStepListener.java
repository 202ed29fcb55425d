/*
 * Handles the lock's response to the frame HttpAuthCallback wrote from cloud data. It reports the
 * response to the cloud under the same command and MAC, then ConditionalResultCallback decides
 * what the caller sees.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;

/** 第 2 层:设备响应回调 */
public class ResponseStepListener implements OnLockCmdExecuteListener<CmdResult<FrameParser>> {
    public final HttpAuthCallback authCallback;

    public ResponseStepListener(HttpAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void result(CmdResult<FrameParser> response) {
        String data = "";
        if (response.getCode() == 0) {
            data = response.getData().data;
        }
        authCallback.manager.sendCmdToServer(authCallback.cmd, authCallback.macAddress, data, new ConditionalResultCallback(this, response));
    }
}
