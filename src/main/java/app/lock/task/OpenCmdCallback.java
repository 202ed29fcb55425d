/*
 * Completes an open task after the CMD_E0 server call made in onResult: the task's callback, when
 * set, receives the stored code and message, then the listener and timeout threads are interrupted
 * in that order.
 */
package app.lock.task;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class OpenCmdCallback implements LockCmdExecuteCallBack {
    public final OpenLockTask task;
    public final int code;
    public final String message;

    public OpenCmdCallback(OpenLockTask openLockTask, int code, String message) {
        this.task = openLockTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public void result(int resultCode, String resultMessage) {
        // Reports the original result, not the one of the follow-up command
        if (this.task.callback != null) this.task.callback.result(code, message);
        OpenLockTask.getOpenThread().interrupt();
        OpenLockTask.getCloseThread().interrupt();
    }
}
