/*
 * Handles the timestamp task's key-request result. It first records the current time in
 * BaseLockConnection.lastConnectTime, then interrupts the timeout thread, reports the mac to
 * BleManager.lockClosed, forwards code and message to the task's callback if set, and interrupts
 * the listener thread last.
 */
package app.lock.task;

import app.ble.lock.protocol.BaseLockConnection;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public class TimestampLockCallback implements LockCmdExecuteCallBack {
    public final LockTimestampTask task;

    public TimestampLockCallback(LockTimestampTask lockTimestampTask) {
        this.task = lockTimestampTask;
    }

    @Override
    public void result(int code, String message) {
        BaseLockConnection.lastConnectTime = System.currentTimeMillis();
        LockTimestampTask.getCmdThread().interrupt();
        BleManager.getInstance().lockClosed(this.task.mac);
        LockCmdExecuteCallBack callback = this.task.callback;
        if (callback != null) {
            callback.result(code, message);
        }
        LockTimestampTask.getLockThread().interrupt();
    }
}
