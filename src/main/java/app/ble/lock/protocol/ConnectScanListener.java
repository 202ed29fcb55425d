/*
 * Scan callback on the connectBlue path that stops scanning once the lock's MAC address appears in
 * a scan result.
 */
package app.ble.lock.protocol;

import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.listener.OnRealTimeScanDeviceListener;

public class ConnectScanListener implements OnRealTimeScanDeviceListener {
    public final ConnectWatchThread watchThread;

    public ConnectScanListener(ConnectWatchThread watchThread) {
        this.watchThread = watchThread;
    }

    @Override
    public void scanDevices(ScanResult result) {
        // On a match it also removes itself from BleManager's scan listeners, so later results for
        // this address no longer reach it.
        if (TextUtils.equals(result.getDevice().getAddress(), BaseLockConnection.getMacAddress(watchThread.connection))) {
            BleManager.getInstance().stopScan();
            BleManager.getInstance().getonRealTimeScanDeviceListeners().remove(this);
        }
    }
}
