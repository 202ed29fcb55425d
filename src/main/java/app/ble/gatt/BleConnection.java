/*
 * Keeps the GATT state for one lock device. connect opens the link through a GattCallback bound to
 * this object. That callback later stores the write characteristic, records the write thread it
 * must wake, and creates the notify worker. write starts a GattWriteThread for each payload and
 * needs the characteristic to be set first. Otherwise it drops the link. close and disconnectGatt
 * tear the link down, and close also removes the address from the connection map in BleManager,
 * which the scan callback checks before auto-connecting.
 */
package app.ble.gatt;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;
import app.ble.lock.protocol.DateUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;

import java.util.Date;

public class BleConnection {
    /**
     * Captured once, when the class is initialised.
     */
    public static long classLoadTime = System.currentTimeMillis();
    /**
     * Static, so it is shared by every connection. printConnectTime measures elapsed time from
     * the per-connection start time below instead.
     */
    public static long connectStartTime;
    /**
     * Set in connect and read by printConnectTime, so each connection times its own attempt.
     */
    private long instanceConnectStartTime;

    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    /**
     * Every new connection starts as connecting. setStatus is package-private, so only classes in
     * this package change it.
     */
    public EnumDeviceStatus status = EnumDeviceStatus.CONNECT_CONNECTING;
    /**
     * Bound to the main looper, so queued messages are handled on the main thread whichever thread
     * sends them.
     */
    public Handler handler = new BleEventHandler(this, Looper.getMainLooper());
    public OnLockCmdExecuteListener<CmdResult<FrameParser>> cmdListener;
    /**
     * Created with this instance, so every event from the GATT opened in connect is routed back to
     * this connection's fields.
     */
    public final BluetoothGattCallback gattCallback = new GattCallback(this);
    public GattWriteThread writeThread;
    public Thread workerThread;
    public ResponseAssembler notifyWorker;
    /**
     * Static, so one buffer is shared by all connections.
     */
    public static StringBuffer logBuffer = new StringBuffer();
    public Thread connectTimeoutThread = new ConnectTimeoutThread(this);

    public void connect(BluetoothDevice device) {
        this.device = device;
        if (device == null) {
            throw new IllegalArgumentException(" is not a valid Bluetooth");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
            throw new IllegalArgumentException(this.device.getAddress() + " is not a valid Bluetooth address");
        }

        // Recorded just before connectGatt, so the elapsed time printed later covers the whole
        // connect and discovery sequence.
        instanceConnectStartTime = System.currentTimeMillis();
        // autoConnect is false, which asks Android for a direct connection attempt rather than a
        // background one.
        gatt = device.connectGatt(BleManager.getInstance().getContext(), false, gattCallback);
        handler.sendEmptyMessage(5);
    }

    public void write(final byte[] data, final OnLockCmdExecuteListener<CmdResult<FrameParser>> listener) {
        // The listener is stored before the checks, so it replaces the previous one even when the
        // write is not started.
        setOnLockCmdExecuteListener(listener);
        if(gatt != null && characteristic != null){
            // Any earlier writer is interrupted so only the newest thread is current; GattCallback
            // wakes or interrupts whatever getWriteThread returns.
            if (writeThread != null){
                writeThread.interrupt();
            }
            writeThread = new GattWriteThread(gatt, characteristic, data);
            writeThread.start();
        }else {
            // No characteristic means services were not discovered yet or disconnectGatt already
            // cleared it, so the link is dropped instead.
            disconnectGatt();
            Log.d("acmelock_sdk", "writeData close name = " + getDevice().getName() + "; address = " + getDevice().getAddress());
        }
    }

    public synchronized void close() {
        try {
            Log.d("acmelock_sdk", "连接断开close name = " + getDevice().getName() + "; address = " + getDevice().getAddress());
            // Everything runs inside the try, so a null gatt or device only prints a stack trace
            // and the worker thread below is still interrupted.
            handler.sendEmptyMessage(3);
            // Removing the address lets a later scan result auto-connect to this device again.
            BleManager.getInstance().bluetoothLeConnenctManagerMap.remove(device.getAddress());
            gatt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(workerThread != null){
            workerThread.interrupt();
        }
    }

    public void disconnectGatt(){
        try {
            Log.d("acmelock_sdk", "连接断开disconnected name = " + getDevice().getName()+ "; address = " + getDevice().getAddress());
            gatt.disconnect();
            // Clearing the characteristic makes any later write call take the disconnect branch.
            // The disconnected callback then calls close.
            characteristic = null;
            if(workerThread != null){
                workerThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized OnLockCmdExecuteListener<CmdResult<FrameParser>> getCmdListener(){
        return cmdListener;
    }

    public synchronized void setOnLockCmdExecuteListener(OnLockCmdExecuteListener<CmdResult<FrameParser>> listener){
        this.cmdListener = listener;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGatt getGatt(){
        return gatt;
    }

    public EnumDeviceStatus getStatus() {
        return status;
    }

    EnumDeviceStatus setStatus(EnumDeviceStatus status) {
        this.status = status;
        return status;
    }

    public static void printConnectTimeFor(BleConnection instance){
        instance.printConnectTime();
    }

    /**
     * Elapsed time is the end time minus instanceConnectStartTime; for example, a start of 1000
     * and an end of 1350 print 350 ms.
     */
    public final void printConnectTime() {
        long endTime = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer();
        sb.append("连接设备:" + device.getAddress() + "\t\t");
        sb.append("耗时（毫秒）:" + (endTime - instanceConnectStartTime) + "\t\t");
        sb.append("开始时间:" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss:SSS", new Date(instanceConnectStartTime)) + "\t\t");
        sb.append("结束时间:" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss:SSS", new Date(endTime)) + "\n");
        System.out.println(sb);
    }

     BluetoothGattCharacteristic setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        return characteristic;
    }
    GattWriteThread getWriteThread() {
        return writeThread;
    }
    ResponseAssembler getNotifyWorker() {
        return notifyWorker;
    }

     ResponseAssembler setNotifyWorker(ResponseAssembler worker) {
        this.notifyWorker = worker;
        return worker;
    }
     Thread getWorkerThread() {
        return workerThread;
    }

}
