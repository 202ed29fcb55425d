/*
 * Turns Android GATT events for one BleConnection into actions on it. A successful connect starts
 * service discovery. Discovery stores the write characteristic, enables notifications or
 * indications, and starts a ConnectedNotifyThread. Write results wake or interrupt the
 * connection's current write thread. Incoming notifications go to a ResponseAssembler that is
 * created the first time one arrives.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import app.lock.util.HexUtil;

import com.melvotro.bleprotocol.LockAPI;

public class GattCallback extends BluetoothGattCallback {

    final BleConnection connection;

    public GattCallback(BleConnection connection){ this.connection = connection; }


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Callbacks from a stale GATT instance are closed and otherwise ignored
        if (gatt != connection.gatt) {
            gatt.close();
            return;
        }
        Log.d("acmelock_sdk", "蓝牙状态 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress() + "; status = " + status + "; newState = " + newState);
        // Only a success status with a connected state leads to service discovery. Every other
        // combination is handled by the branches below.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_CONNECTING && status == BluetoothGatt.GATT_SUCCESS) {
            connection.handler.sendEmptyMessage(5);
            Log.d("acmelock_sdk", "蓝牙连接正在连接中 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("acmelock_sdk", "蓝牙连接已经断开 name = " + gatt.getDevice().getName()+ "; address = " + gatt.getDevice().getAddress());
            connection.close();
        } else {
            // Any non-success status lands here whatever the new state, for example a disconnected
            // state with an error status. The connection is closed and its address is passed to
            // LockAPI.addConnectDevices.
            Log.d("acmelock_sdk", "蓝牙不可用 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
            connection.handler.sendEmptyMessage(6);
            connection.close();
            LockAPI.addConnectDevices(gatt.getDevice().getAddress());
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(BleUuids.serviceUuid);
        if (service != null) {
            // This must happen before any write, since BleConnection.write only starts a writer
            // once the characteristic is set.
            connection.setCharacteristic(service.getCharacteristic(BleUuids.writeUuid));
            BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(BleUuids.notifyUuid);
            BluetoothGattDescriptor readDescriptor = notifyCharacteristic.getDescriptor(BleUuids.descriptorUuid);
            // Use notifications when supported, otherwise fall back to indications
            if ((notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0){
                readDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }else {
                readDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            // Enabling notifications locally only lets Android deliver them. The descriptor write
            // tells the peripheral to start sending them.
            connection.getGatt().setCharacteristicNotification(notifyCharacteristic, true);
            connection.getGatt().writeDescriptor(readDescriptor);
            new ConnectedNotifyThread(this, gatt).start();
        } else {
            Log.v("log", "service is null");
            // No lock service found, so the link is dropped. close follows through the
            // disconnected state callback.
            connection.disconnectGatt();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.d("acmelock_sdk", "onCharacteristicWrite status = " + status + ";" + (status == BluetoothGatt.GATT_SUCCESS ? "发送成功" : "发送失败")
                + " ;内容是：" + HexUtil.toHexString(characteristic.getValue(), "").toUpperCase());
        if(status == BluetoothGatt.GATT_SUCCESS){
            // Wake the write thread waiting for this write to complete
            GattWriteThread writer = connection.getWriteThread();
            // Object.notify needs the writer's monitor held, so the write thread must wait on
            // itself for this to wake it.
            synchronized (writer){
                writer.notify();
            }
        }else {
            // A failed write interrupts the waiting writer instead of waking it and posts a
            // message to the connection's handler.
            connection.getWriteThread().interrupt();
            connection.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        Log.d("acmelock_sdk", "onCharacteristicChanged ;内容是：" + HexUtil.toHexString(characteristic.getValue(),"").toUpperCase());
        // Created once per connection with the connection's handler, so every later notification
        // reaches the same assembler instance.
        if (connection.getNotifyWorker() == null){
            connection.setNotifyWorker(new ResponseAssembler(connection.handler));
        }
        connection.getNotifyWorker().handleNotification(characteristic);

    }

}
