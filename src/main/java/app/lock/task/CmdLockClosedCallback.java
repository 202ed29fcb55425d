/*
 * Finishes a command task once its encrypted BLE command answers: interrupts the timeout thread,
 * marks the task's mac closed in BleManager, forwards the result to the task's callback when
 * present, and finally interrupts the listener thread.
 */
package app.lock.task;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class CmdLockClosedCallback implements LockCmdExecuteCallBack {
    public final CmdLockTask task;

    public CmdLockClosedCallback(CmdLockTask cmdLockTask) {
        this.task = cmdLockTask;
    }

    @Override
    public void result(int code, String message) {
        CmdLockTask.getCmdThread().interrupt();
        BleManager.getInstance().lockClosed(this.task.mac);
        LockCmdExecuteCallBack callback = this.task.callback;
        if (callback != null) {
            callback.result(code, message);
        }
        CmdLockTask.getLockThread().interrupt();
    }
}
