/*
 * Handles the result of the close task's key request: it interrupts the timeout thread, reports
 * the lock's mac to BleManager.lockClosed, passes code and message to the task's callback if set,
 * then interrupts the listener thread.
 */
package app.lock.task;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class CloseLockCallback implements LockCmdExecuteCallBack {
    public final LockCloseTask task;

    public CloseLockCallback(LockCloseTask lockCloseTask) {
        this.task = lockCloseTask;
    }

    @Override
    public void result(int code, String message) {
        LockCloseTask.getCmdThread().interrupt();
        BleManager.getInstance().lockClosed(this.task.mac);
        LockCmdExecuteCallBack callback = this.task.callback;
        if (callback != null) {
            callback.result(code, message);
        }
        LockCloseTask.getLockThread().interrupt();

    }
}
