/*
 * Runs once to abandon a connection attempt, then rescans for the device.
 */
package app.ble.gatt;

import com.melvotro.bleprotocol.BleManager;

public class ConnectTimeoutThread extends Thread {

    private final BleConnection connection;

    public ConnectTimeoutThread(BleConnection connection){
        this.connection = connection;
    }

    public void run() {
        System.out.println("6秒钟没有连接成功，重新扫描。");
        // Removes the device from the connection map and closes its GATT. It then puts the address
        // back at the front of the user lock list and restarts scanning.
        BleManager.getInstance().bluetoothLeConnenctManagerMap.remove(connection.getDevice().getAddress());
        connection.getGatt().close();
        if (connection.getWorkerThread() != null){
            connection.getWorkerThread().interrupt();
        }
        // Put the device back at the front of the list and scan again
        BleManager.getInstance().setAutoConncet(false);
        BleManager.getInstance().getUserLockMac().add(0, connection.getDevice().getAddress());
        BleManager.getInstance().startScan();
    }

}
