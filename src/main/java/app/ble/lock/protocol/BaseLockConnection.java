/*
 * Manages one connection attempt to a lock identified by its MAC address. connectTimeout and
 * connectBlue each register the device with LockAPI when BleManager has no manager for it, cancel
 * the previous worker threads, and start a timeout thread and a watch thread. The watch thread's
 * listeners report success through onConnected, and the timeout thread reports outcomes through
 * onResult, both from background threads.
 */
package app.ble.lock.protocol;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.LockAPI;

public abstract class BaseLockConnection  {
    public String macAddress;
    public static long lastConnectTime = 0;
    /**
     * These are static, so all instances share them: starting an attempt on any connection cancels
     * the threads of the attempt that ran before it.
     */
    public static Thread listenerThread;
    public static Thread timeoutThread;

    public static String getMacAddress(BaseLockConnection baseLockConnection) {
        return baseLockConnection.macAddress;
    }

    public BaseLockConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * 开始连接
     */
    public void connectTimeout() {
        // Registration is skipped when BleManager already holds a manager for this MAC, so repeat
        // calls do not call addConnectDevices again.
        if (!BleManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(macAddress)) {
            LockAPI.addConnectDevices(macAddress);
        }

        if (listenerThread != null) {
            listenerThread.interrupt();
        }
        if (timeoutThread != null) {
            // When an old timeout thread is interrupted, its sleep throws and its catch swallows
            // the exception, so that thread reports no result.
            timeoutThread.interrupt();
        }
        long start = System.currentTimeMillis();
        timeoutThread = new ConnectTimeoutThread(this, start);
        listenerThread = new ReconnectWatchThread(this);
        timeoutThread.start();
        listenerThread.start();
    }

    /**
     * 开始连接
     */
    public void connectBlue() {
        if (!BleManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(macAddress)) {
            LockAPI.addConnectDevices(macAddress);
        }

        if (listenerThread != null) {
            listenerThread.interrupt();
        }
        if (timeoutThread != null) {
            timeoutThread.interrupt();
        }
        long start = System.currentTimeMillis();
        timeoutThread = new BlueTimeoutThread(this, start);
        listenerThread = new ConnectWatchThread(this);
        timeoutThread.start();
        listenerThread.start();
    }

    /**
     * 连接成功
     */
    public abstract void onConnected();

    /**
     * 连接结果
     *
     * @param status
     * @param message
     */
    public abstract void onResult(int status, String message);
}
