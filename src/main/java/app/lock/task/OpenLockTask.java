/*
 * Opens one lock over a base connection built from the scan string. Once connected it calls
 * openLock with the mac and key, finishing in OpenLockCallback; onResult instead sends CMD_E0 to
 * the server for the mac with an empty third argument, and OpenCmdCallback hands the given code
 * and message back to the caller.
 */
package app.lock.task;

import app.ble.gatt.LockCommandManager;
import app.ble.lock.protocol.BaseLockConnection;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public final class OpenLockTask extends BaseLockConnection {
    public final String mac;

    public final LockCmdExecuteCallBack callback;

    public final String key;

    public OpenLockTask(String scan, String mac, LockCmdExecuteCallBack callback,
                        String key) {
        super(scan);
        this.mac = mac;
        this.callback = callback;
        this.key = key;
    }

    // Give the callbacks access to the base connection's threads
    public static Thread getOpenThread() {
        return BaseLockConnection.listenerThread;
    }

    public static Thread getCloseThread() {
        return BaseLockConnection.timeoutThread;
    }

    /**
     * getCmdThread and getLockThread return the same threads as getCloseThread and getOpenThread.
     */
    public static Thread getCmdThread() {
        return BaseLockConnection.timeoutThread;
    }

    public static Thread getLockThread() {
        return BaseLockConnection.listenerThread;
    }

    @Override
    public void onResult(int code, String message) {
        LockCommandManager.getInstance().sendCmdToServer(EnumCmd.CMD_E0.getCmd(), mac, "",
                new OpenCmdCallback(this, code, message));

    }

    @Override
    public void onConnected() {
        LockCommandManager.getInstance().openLock(this.mac, this.key, new OpenLockCallback(this));
    }
}
