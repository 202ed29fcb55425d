/*
 * Registers the connectTimeout listeners for one lock with BleManager. It adds a scan listener
 * only when BleManager has no manager for the MAC yet, and it always adds a status listener. run
 * just registers and returns, so the listeners wait for the connection; interrupt unregisters
 * them.
 */
package app.ble.lock.protocol;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;
import com.melvotro.bleprotocol.core.listener.OnRealTimeScanDeviceListener;

public class ReconnectWatchThread extends Thread {
    public OnRealTimeDeviceStatusListener onRealTimeDeviceStatusListener = new ReconnectStatusListener(this);
    // 实时获取扫描到得设备
    public OnRealTimeScanDeviceListener scanListener = new ReconnectScanListener(this);
    public final BaseLockConnection connection;
    /**
     * Set by interrupt. It is volatile so that run sees a cancel made from the thread that starts
     * a newer attempt.
     */
    private volatile boolean cancelled;

    public ReconnectWatchThread(BaseLockConnection connection) {
        this.connection = connection;
    }

    @Override
    public void interrupt() {
        cancelled = true;
        BleManager.getInstance().getonRealTimeScanDeviceListeners().remove(scanListener);
        BleManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(onRealTimeDeviceStatusListener);
        super.interrupt();
    }

    @Override
    public void run() {
        try {
            if (!BleManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(BaseLockConnection.getMacAddress(connection))) {
                BleManager.getInstance().addOnRealTimeScanDeviceListener(scanListener);
            }
            BleManager.getInstance().addOnRealTimeDeviceStatusListener(onRealTimeDeviceStatusListener);
            // Covers an interrupt that arrives before or during registration. Its removals may run
            // before these adds, so the listeners are removed again here rather than left
            // registered.
            if (cancelled) {
                BleManager.getInstance().getonRealTimeScanDeviceListeners().remove(scanListener);
                BleManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(onRealTimeDeviceStatusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
