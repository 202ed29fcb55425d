/*
 * Sends one command over BLE in writes of at most 20 bytes on its own thread. It sends the next
 * chunk only after BleConnectManager's write callback calls notify on this thread object; an
 * interrupt or a refused write ends the sequence.
 */
package app.lock.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * <p>
 * 拆分数据，20字节发送数据
 */
public class ChunkWriter extends Thread {
    public BluetoothGatt gatt;

    /**
     * 写入特征
     */
    public BluetoothGattCharacteristic characteristic;

    /**
     * 完整的命令数据
     */
    public byte[] data;

    public ChunkWriter(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.data = data;
    }

    @Override
    public void run() {

        try {

            // Ceiling of length divided by 20: 45 bytes gives 3 chunks of 20, 20 and 5, 40 bytes
            // gives 2 full chunks, and an empty array gives none.
            int chunkCount = data.length / 20 + (data.length % 20 == 0 ? 0 : 1);
            for (int i = 0; i < chunkCount; i++) {

                // Holding this monitor across the write and wait() means the callback's notify
                // cannot run before the thread waits, so a fast callback is not missed.
                synchronized (this) {
                    byte[] current = new byte[20];
                    if (chunkCount == 1) {
                        current = new byte[data.length];
                    } else if (i == chunkCount - 1) {
                        int remainder = data.length % 20;
                        current = new byte[remainder == 0 ? 20 : remainder];
                    }
                    System.arraycopy(data, i * 20, current, 0, current.length);
                    //给特征值设置值
                    characteristic.setValue(current);
                    if (!gatt.writeCharacteristic(characteristic)) {
                        // The stack refused the write, so no callback will arrive to release the wait.
                        Log.d("BTWrite", "The BTWrite write was not started");
                        return;
                    }
                    //等待写入结果回调放行
                    this.wait();
                }

            }

        } catch (Exception e) {
            //当前线程已经被终止
            Log.d("BTWrite", "The BTWrite is kill");
        }

    }
}
