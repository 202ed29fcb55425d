/*
 * Posts message 4 (connected) to the connection's handler after a 400 ms pause on its own thread,
 * then logs the device name and address.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

/**
 * 延时 400ms 后发送连接成功消息(what = 4)并打印设备名称与地址
 */
public class ConnectedNotifyThread extends Thread {
    public final GattCallback gattCallback;
    public final BluetoothGatt gatt;

    public ConnectedNotifyThread(GattCallback gattCallback, BluetoothGatt gatt) {
        this.gattCallback = gattCallback;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        try {
            // If the sleep is interrupted, the exception is caught and message 4 is never posted.
            Thread.sleep(400);
            gattCallback.connection.handler.sendEmptyMessage(4);
            Log.d("ble_lock_sdk", "蓝牙连接成功 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
