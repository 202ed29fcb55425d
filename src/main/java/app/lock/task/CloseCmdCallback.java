/*
 * Completes a close task after its follow-up server command: the server's own result is ignored,
 * the code and message captured at creation go to the task's callback, and both base connection
 * threads are interrupted.
 */
package app.lock.task;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class CloseCmdCallback implements LockCmdExecuteCallBack {
    public final LockCloseTask task;
    public final int code;
    public final String message;

    public CloseCmdCallback(LockCloseTask lockCloseTask, int code, String message) {
        this.task = lockCloseTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public void result(int resultCode, String resultMessage) {
        if (this.task.callback != null) this.task.callback.result(code, message);
        LockCloseTask.getOpenThread().interrupt();
        LockCloseTask.getCloseThread().interrupt();
    }
}
