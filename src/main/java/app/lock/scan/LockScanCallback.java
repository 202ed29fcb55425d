/*
 * BLE scan callback that keeps only devices whose advertised name contains "HL". It records each
 * one in HereLinkManager's scan map keyed by MAC and reports it to the subclass through
 * onDeviceFound. With auto-connect on, a wanted user lock MAC is removed from the wanted list, and
 * a BleConnectManager is created, connected and registered for it. Scanning stops once no wanted
 * MACs remain. A scan failure turns the default Bluetooth adapter off and on again.
 */
package app.lock.scan;

import app.lock.command.BleConnectManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

import link.here.btprotocol.HereLinkManager;

public abstract class LockScanCallback extends ScanCallback {

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    /**
     * 扫描失败时重启蓝牙适配器
     */
    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        Log.d("LeScanCallback","扫描失败错误码："+errorCode);
        BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null when the device has no Bluetooth, and then nothing is
        // reset.
        if(adapter!=null){
            adapter.disable();
            adapter.enable();
        }
    }

    /**
     * 发现设备
     */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device=result.getDevice();
        String mac=device.getAddress();
        String lockName=result.getScanRecord()==null?null:result.getScanRecord().getDeviceName();
        // Results without a scan record or a device name are dropped here, before the name filter,
        // which needs a non-null name.
        if(lockName==null){
            return;
        }
        if(!(lockName.contains("HL")||lockName.contains("*HL"))){
            return;
        }
        // The stored result is replaced only for a new MAC or a changed name. Repeated results
        // with the same name keep the first entry.
        if(!HereLinkManager.getInstance().getScanLockMacMaps().containsKey(mac)||
                !HereLinkManager.getInstance().getScanLockMacMaps().get(mac).getScanRecord().getDeviceName().equals(lockName)){
            HereLinkManager.getInstance().getScanLockMacMaps().put(mac,result);
        }

        Log.d("LeScanCallback","扫描"+lockName+"=="+mac);

        onDeviceFound(result);

        if(HereLinkManager.getInstance().isAutoConncet()){

            if(HereLinkManager.getInstance().getUserLockMac().contains(mac)){

                // A MAC that already has a connection manager is skipped. Removing the MAC next
                // also makes later results for it fail the wanted-list check above.
                if(!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(mac)){

                    HereLinkManager.getInstance().getUserLockMac().remove(mac);

                    if(HereLinkManager.getInstance().getUserLockMac().size()<=0){
                        HereLinkManager.getInstance().stopScan();
                    }

                    BleConnectManager connection=new BleConnectManager();
                    connection.connect(result.getDevice());
                    HereLinkManager.getInstance().putBluetoothLeConnenctManager(device.getAddress(),connection);

                }
            }
        }
    }

    public abstract void onDeviceFound(ScanResult result);
}
