/*
 * Performs a key request for a chosen command on one lock; its finishing callback also stamps
 * BaseLockConnection.lastConnectTime. onConnected passes this.cmd, mac and key to
 * requestKeyFromServer with TimestampLockCallback, while onResult always sends CMD_E0, whatever
 * cmd holds, and lets TimedCmdCallback forward the supplied code and message.
 */
package app.lock.task;

import app.ble.gatt.LockCommandManager;
import app.ble.lock.protocol.BaseLockConnection;

import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;

public final class LockTimestampTask extends BaseLockConnection {

    public final String mac;

    public final LockCmdExecuteCallBack callback;

    public final EnumCmd cmd;

    public final String key;

    public LockTimestampTask(String scan, String mac,
                             LockCmdExecuteCallBack callback, EnumCmd enumCmd, String key) {
        super(scan);
        this.mac = mac;
        this.callback = callback;
        this.cmd = enumCmd;
        this.key = key;
    }

    public static Thread getOpenThread() {
        return BaseLockConnection.listenerThread;
    }

    public static Thread getCloseThread() {
        return BaseLockConnection.timeoutThread;
    }

    /**
     * As in the other tasks, the cmd and close getters share timeoutThread and the lock and open
     * getters share listenerThread.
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
                new TimedCmdCallback(this, code, message));
    }

    @Override
    public void onConnected() {
        LockCommandManager.getInstance().requestKeyFromServer(this.cmd.getCmd(), this.mac, this.key,
                new TimestampLockCallback(this));
    }

}
