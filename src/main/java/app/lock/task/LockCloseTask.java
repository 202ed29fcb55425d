/*
 * Closes one lock: once connected it requests a key from the server with command CMD_E0, the given
 * mac and key, and CloseLockCallback then reports the outcome. onResult sends CMD_E0 to the server
 * for the same mac and, through CloseCmdCallback, forwards the code and message it was given.
 */
package app.lock.task;

import app.ble.gatt.LockCommandManager;
import app.ble.lock.protocol.BaseLockConnection;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public final class LockCloseTask extends BaseLockConnection {

    public final String mac;

    public final LockCmdExecuteCallBack callback;

    public final String key;

    public LockCloseTask(String scan, String mac, LockCmdExecuteCallBack callback,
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
     * getCmdThread aliases getCloseThread and getLockThread aliases getOpenThread; each pair
     * returns the same shared static thread of the base connection.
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
                new CloseCmdCallback(this, code, message));
    }

    @Override
    public void onConnected() {
        LockCommandManager.getInstance().requestKeyFromServer(EnumCmd.CMD_E0.getCmd(), this.mac, this.key,
                new CloseLockCallback(this));
    }
}
