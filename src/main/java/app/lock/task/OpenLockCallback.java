/*
 * Handles the lock's reply to openLock: it interrupts the timeout thread, passes the mac to
 * BleManager.lockClosed, forwards code and message to the task's callback when non-null, then
 * interrupts the listener thread.
 */
package app.lock.task;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class OpenLockCallback implements LockCmdExecuteCallBack {
    public final OpenLockTask task;

    public OpenLockCallback(OpenLockTask openLockTask) {
        this.task = openLockTask;
    }

    @Override
    public void result(int code, String message) {
        OpenLockTask.getCmdThread().interrupt();
        BleManager.getInstance().lockClosed(this.task.mac);
        LockCmdExecuteCallBack callback = this.task.callback;
        if (callback != null) {
            callback.result(code, message);
        }
        OpenLockTask.getLockThread().interrupt();
    }
}
