/*
 * Forwards each found lock to the manager's real-time scan listeners in list order, one result at
 * a time since the method is synchronized. An exception from any listener is printed and skips the
 * listeners after it.
 */
package app.lock.task;

import android.bluetooth.le.ScanResult;

import app.ble.gatt.scan.LockScanCallback;

import com.melvotro.bleprotocol.BleManager;

public class ScanResultDispatcher extends LockScanCallback {
    public final BleManager manager;

    public ScanResultDispatcher(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public synchronized void onLockFound(ScanResult result) {
        try {
            for (int i = 0; i < this.manager.getonRealTimeScanDeviceListeners().size(); ++i) {
                this.manager.getonRealTimeScanDeviceListeners().get(i).scanDevices(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
