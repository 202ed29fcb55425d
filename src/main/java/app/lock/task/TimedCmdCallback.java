/*
 * Finishes a timestamp task after its CMD_E0 server call: the server's reply is ignored, the code
 * and message saved at creation are passed to the task's callback if set, and both connection
 * threads are interrupted.
 */
package app.lock.task;

import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class TimedCmdCallback implements LockCmdExecuteCallBack {
    public final LockTimestampTask task;
    public final int code;
    public final String message;

    public TimedCmdCallback(LockTimestampTask lockTimestampTask, int code, String message) {
        this.task = lockTimestampTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public void result(int resultCode, String resultMessage) {
        if (this.task.callback != null) this.task.callback.result(code, message);
        LockTimestampTask.getOpenThread().interrupt();
        LockTimestampTask.getCloseThread().interrupt();
    }
}
