package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 分包写入线程
 *
 * <p>BLE GATT Write 限制每包最大 20 字节(MTU 23 - 3 字节 ATT 头)，
 * 长度超过 20 字节的指令拆分为多个包依次写入，每写一包后 wait() 等待被唤醒
 */
public class GattWriteThread extends Thread {
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    public byte[] data;

    public GattWriteThread(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            int size = 20;  // BLE 单包 Write 最大 20 字节
            // 总包数:整除部分,不整除时再加一包
            int packetCount = data.length / size + (data.length % size == 0 ? 0 : 1);
            for (int i = 0; i < packetCount; i++) {
                synchronized (this) {
                    byte[] value = new byte[size];
                    // 只有一包
                    if (packetCount == 1) {
                        // A single packet is sized to the data, so anything under 20 bytes is not
                        // padded.
                        value = new byte[data.length];
                    } else {
                        // 当前为最后一包且不足 20 字节
                        if (i == packetCount - 1 && data.length % size != 0) {
                            value = new byte[data.length % size];
                        }
                    }
                    System.arraycopy(data, i * size, value, 0, value.length);
                    characteristic.setValue(value);
                    if (!gatt.writeCharacteristic(characteristic)) {
                        // The stack refused the write, so no callback will arrive to release the wait.
                        return;
                    }

                    // The next packet is sent only after notify() is called on this thread object
                    // while its lock is held. Nothing in this class wakes it.
                    wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
