/*
 * Filters BLE scan results down to lock devices by their advertised name and records each new
 * address in the scan list. Each match is reported through the abstract onLockFound. When
 * auto-connect is on, a connection is opened to any listed user lock that does not have one yet.
 */
package app.ble.gatt.scan;

import app.ble.gatt.BleConnection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.melvotro.bleprotocol.BleManager;

import java.util.List;

public abstract class LockScanCallback extends ScanCallback implements BluetoothAdapter.LeScanCallback{


    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        System.out.println("扫描设备："+device.getAddress());
    }

    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        System.out.println("正在扫描设备中...："+errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        // The scan record can be null; results with no advertised name are ignored.
        String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
        if (name == null){
            return;
        }
        // Only lock devices are handled
        if (!name.contains("UN") && !name.contains("*UN") && !name.contains("HL") && !name.contains("*HL")) {
            return;
        }
        // Each address is recorded at most once.
        if (!BleManager.getInstance().getScanLockMac().contains(address)) {
            BleManager.getInstance().getScanLockMac().add(address);
        }
        System.out.println("扫描"+name+"=="+address);
        onLockFound(result);
        // Auto-connect to a wanted lock that has no connection yet
        if (BleManager.getInstance().isAutoConncet()&&BleManager.getInstance().getUserLockMac().contains(address)&&!BleManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(address)) {
            // The address is removed before connecting, so later results for the same device do
            // not start a second connection. Scanning stops once no wanted locks remain.
            BleManager.getInstance().getUserLockMac().remove(address);
            if(BleManager.getInstance().getUserLockMac().size() <= 0){
                BleManager.getInstance().stopScan();
            }
            BleConnection connection = new BleConnection();
            connection.connect(result.getDevice());
            // The map entry keyed by address blocks further auto-connects until close or the
            // timeout thread removes it.
            BleManager.getInstance().bluetoothLeConnenctManagerMap.put(device.getAddress(), connection);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    /**
     * Called for every matching lock before any auto-connect is attempted.
     */
    public abstract void onLockFound(ScanResult result);
}
