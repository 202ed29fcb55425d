/*
 * Runs a caller-chosen command against one lock over a base connection created from the scan
 * string. When connected it sends the command encrypted with the key over BLE and finishes through
 * CmdLockClosedCallback; onResult instead sends the same command to the server with an empty third
 * argument and finishes through CmdResultCallback, which replays the given code and message.
 */
package app.lock.task;

import app.ble.gatt.LockCommandManager;
import app.ble.lock.protocol.BaseLockConnection;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public final class CmdLockTask extends BaseLockConnection {

    public final EnumCmd cmd;

    public final String mac;

    public final LockCmdExecuteCallBack callback;

    public final String key;

    public CmdLockTask(String scan, EnumCmd cmd, String mac,
                       LockCmdExecuteCallBack callback, String key) {
        super(scan);
        this.cmd = cmd;
        this.mac = mac;
        this.callback = callback;
        this.key = key;
    }

    /**
     * The cmd and close getters both return timeoutThread, and the lock and open getters both
     * return listenerThread, so either name interrupts the same static thread.
     */
    public static Thread getCmdThread() {
        return BaseLockConnection.timeoutThread;
    }

    public static Thread getLockThread() {
        return BaseLockConnection.listenerThread;
    }

    public static Thread getOpenThread() {
        return BaseLockConnection.listenerThread;
    }

    public static Thread getCloseThread() {
        return BaseLockConnection.timeoutThread;
    }

    @Override
    public void onResult(int code, String message) {
        LockCommandManager.getInstance().sendCmdToServer(this.cmd.getCmd(), mac, "",
                new CmdResultCallback(this, code, message));
    }

    @Override
    public void onConnected() {
        LockCommandManager.getInstance().sendEncryptedCmdOverBle(cmd.getCmd(), mac, this.key,
                new CmdLockClosedCallback(this));
    }
}
