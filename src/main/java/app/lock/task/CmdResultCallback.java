/*
 * Ends a command task after the server call made in onResult: it discards the server's reply,
 * delivers the stored code and message to the task's callback if any, and interrupts both
 * connection threads.
 */
package app.lock.task;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class CmdResultCallback implements LockCmdExecuteCallBack {
    public final CmdLockTask task;
    public final int code;
    public final String message;

    public CmdResultCallback(CmdLockTask cmdLockTask, int code, String message) {
        this.task = cmdLockTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public void result(int resultCode, String resultMessage) {
        if (this.task.callback != null) this.task.callback.result(code, message);
        CmdLockTask.getOpenThread().interrupt();
        CmdLockTask.getCloseThread().interrupt();
    }
}
