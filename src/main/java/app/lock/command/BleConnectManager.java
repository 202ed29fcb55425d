/*
 * Drives one BLE connection to a lock and turns it into a request and response channel. connect()
 * opens GATT with gattCallback. On connection the callback discovers services, enables
 * notification or indication on the notify characteristic, and 400 ms later posts code 4 so the
 * main-thread handler marks the link connected. writeData() stores a single pending listener and
 * starts a ChunkWriter, which onCharacteristicWrite releases one chunk at a time. Incoming
 * notifications go to a PacketAssembler that posts code 1; the handler wraps the frame in a
 * DeviceFrame and hands it to the listener through notifyResult, which clears the listener so a
 * command gets one answer. Status changes are broadcast from the handler to HereLinkManager's
 * real-time listeners.
 */
package app.lock.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Date;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.api.HereLinkAPI;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.utils.BitConverter;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

import ble.lock.LockErrorCodes.BluetoothErrorCode;
import app.lock.frame.CmdResult;
import lock.protocol.DeviceFrame;

/**
 * <p>
 * 蓝牙连接管理
 */
public class BleConnectManager {

    /**
     * 设备对象
     */
    public BluetoothDevice device;

    /**
     * 蓝牙连接状态
     */
    public EnumDeviceStatus connectStatus = EnumDeviceStatus.CONNECT_CONNECTING;

    /**
     * GATT 连接
     */
    public BluetoothGatt gatt;

    /**
     * 写入特征
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * 写入线程
     */
    public ChunkWriter writeThread;

    /**
     * 门锁数据解析
     */
    public PacketAssembler frameParser;

    /**
     * 连接开始时间
     */
    public long connectStartTime;

    /**
     * 发送命令回执回调
     */
    public OnLockCmdExecuteListener<CmdResult<DeviceFrame>> listener;

    /**
     * 回调到主线程
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // The Bluetooth callbacks and helper threads post here, so status fields, listener calls
        // and status broadcasts all run on the main looper in posting order. Codes: 1 carries a
        // complete frame hex string in obj, 2 is a failed chunk write, 3 a closed or unusable
        // link, 4 connected, 5 connecting, 6 an abnormal disconnect.
        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
            Log.d("herelinksdk20", "myHandler what = " + what);
            switch (what) {
                case 1:
                    try {
                        //接收消息
                        if (getListener() != null) {
                            // obj is the hex string built by PacketAssembler, and it is uppercased
                            // before DeviceFrame parses it. notifyResult clears the listener, so a
                            // frame that arrives with no command pending is dropped by the null
                            // check above.
                            String hex = msg.obj.toString().toUpperCase();
                            notifyResult(new CmdResult<>(0, "", new DeviceFrame(hex)));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // A failed chunk write drops the link and fails the pending command with
                    // e_300. disconnect() only requests the disconnect; close() runs later from
                    // onConnectionStateChange.
                    try {
                        //断开
                        //如果有事件监听夹带失败消息，回收资源
                        disconnect();
                        if (getListener() != null) {
                            notifyResult(new CmdResult(BluetoothErrorCode.e_300.getCode(), BluetoothErrorCode.e_300.getMessage(), null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 3: //断开连接
                    try {
                        // Posted by close() and by writeData() when no link is ready. The pending
                        // command, if any, fails with e_301 before listeners hear
                        // CONNECT_DISCONNECT.
                        connectStatus = EnumDeviceStatus.CONNECT_DISCONNECT;
                        //如果有事件监听夹带失败消息，回收资源
                        if (getListener() != null) {
                            notifyResult(new CmdResult(BluetoothErrorCode.e_301.getCode(), BluetoothErrorCode.e_301.getMessage(), null));
                        }
                        // Broadcasts to each listener in HereLinkManager's real-time list,
                        // re-reading the list from the singleton on every pass. Codes 4, 5 and 6
                        // use the same loop.
                        for (int i = 0; i < HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().size(); i++) {
                            HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().get(i).OnDeviceStatusChange(device, EnumDeviceStatus.CONNECT_DISCONNECT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:
                    // Posted 400 ms after service discovery. The logged duration is measured from
                    // connectStartTime, which code 5 stamps when connecting starts.
                    try {
                        //记录连接耗时
                        logConnectTime();
                        //3.已连接更新连接状态
                        connectStatus = EnumDeviceStatus.CONNECT_CONNECTED;
                        for (int i = 0; i < HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().size(); i++) {
                            HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().get(i).OnDeviceStatusChange(device, EnumDeviceStatus.CONNECT_CONNECTED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 5:

                    // Posted by connect() right after connectGatt and again on STATE_CONNECTING,
                    // so the start time is restamped at each of these points.
                    try {
                        //连接中，开始计时
                        connectStartTime = System.currentTimeMillis();
                        //2.设置连接中状态
                        connectStatus = EnumDeviceStatus.CONNECT_CONNECTING;
                        for (int i = 0; i < HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().size(); i++) {
                            HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().get(i).OnDeviceStatusChange(device, EnumDeviceStatus.CONNECT_CONNECTING);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6: //连接失败
                    // Abnormal disconnect: the status becomes CONNECT_CONNECTFail and the start
                    // time is restamped. The close() that follows in the callback posts code 3
                    // afterwards, so listeners see CONNECT_CONNECTFail and then
                    // CONNECT_DISCONNECT.
                    try {
                        //连接失败更新
                        connectStartTime = System.currentTimeMillis();
                        connectStatus = EnumDeviceStatus.CONNECT_CONNECTFail;
                        for (int i = 0; i < HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().size(); i++) {
                            HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().get(i).OnDeviceStatusChange(device, EnumDeviceStatus.CONNECT_CONNECTFail);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * <p>
     * 蓝牙连接回调
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        /**
         * Notify
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.d("herelinksdk20", "onCharacteristicChanged ;内容是：" +
                    BitConverter.toHexString(characteristic.getValue(), "").toUpperCase());
            // The assembler is created on the first notification and then kept, so a frame split
            // over several notifications builds up in one buffer.
            if (frameParser == null) {
                frameParser = new PacketAssembler(handler);
            }
            frameParser.onData(characteristic);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Adopts the callback's gatt so that later uses of the field, such as
            // setCharacteristicNotification and writeDescriptor in onServicesDiscovered, address
            // the same connection.
            if (BleConnectManager.this.gatt != gatt) {
                BleConnectManager.this.gatt = gatt;
            }
            Log.d("herelinksdk20", "蓝牙状态 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress() + "; status = " + status + "; newState = " + newState);
            //正在连接中
            if (newState == BluetoothProfile.STATE_CONNECTING) {
                handler.sendEmptyMessage(5);
                Log.d("herelinksdk20", "蓝牙连接正在连接中 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
                //已连接，发现GATT服务
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                //发现GATT服务。。
                gatt.discoverServices();
                //已断开
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                //status 为 0、19、8 时直接关闭，其余情况关闭后重连
                if (status == 0 || status == 19 || status == 8) {
                    // Statuses 0, 19 and 8 end the link without a reconnect. close() posts code 3
                    // and unregisters this manager.
                    Log.d("herelinksdk20", "蓝牙连接已经断开 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
                    close(); //关闭
                } else {
                    Log.d("herelinksdk20", "蓝牙不可用 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
                    // Any other status counts as abnormal: code 6 is posted, the address leaves
                    // HereLinkManager's scan map, the link is closed, and a reconnect is requested
                    // two seconds later.
                    handler.sendEmptyMessage(6);
                    HereLinkManager.getInstance().getScanLockMacMaps().remove(gatt.getDevice().getAddress());
                    //异常断开，2秒后发起重连操作
                    close(); //关闭
                    // The delay runs on its own thread so this Bluetooth callback returns at once.
                    // The reconnect goes through HereLinkAPI by address rather than through this
                    // manager, which close() has already removed from the map.
                    new Thread() {
                        @Override
                        public void run() {
                            //异常断开，2秒后发起重连操作
                            try {
                                sleep(2 * 1000);
                                HereLinkAPI.addConnectDevices(gatt.getDevice().getAddress(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }

        /**
         * 发现GATT服务。。
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // 特征 ID：0000fee1-0000-1000-8000-00805f9b34fb 通知
            // 特征 ID：0000fee2-0000-1000-8000-00805f9b34fb 写入
            BluetoothGattService service = gatt.getService(BleUuids.SERVICE_UUID);

            // Without the lock's service the link cannot be used, so it is disconnected and no
            // connected status is posted.
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID);
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleUuids.NOTIFY_CHARACTERISTIC_UUID);
                // The client configuration descriptor of the notify characteristic receives the
                // enable value chosen below.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.CLIENT_CONFIG_UUID);
                //不支持 NOTIFY 时使用 INDICATE
                int properties = characteristic.getProperties();
                // When the notify property bit is clear, indication is requested instead of
                // notification.
                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                //打开通知
                BleConnectManager.this.gatt.setCharacteristicNotification(characteristic, true);
                //写入特征值通知服务
                BleConnectManager.this.gatt.writeDescriptor(descriptor);

                // The connected status is posted from a separate thread 400 ms after the
                // descriptor write is requested, which keeps the callback thread free during the
                // wait.
                new Thread() {
                    @Override
                    public void run() {
                        //1.已经连接成功等待0.4S 才能发送数据
                        try {
                            sleep(400);
                            handler.sendEmptyMessage(4);
                            Log.d("herelinksdk20", "蓝牙连接成功 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                Log.v("log", "service is null");
                //断开连接
                disconnect();
            }
        }

        /**
         * app 发送数据结果回调
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String message = status == BluetoothGatt.GATT_SUCCESS ? "发送成功" : "发送失败";
            //打印发送状态
            Log.d("herelinksdk20", "onCharacteristicWrite status = " + status + ";" + message + " ;内容是：" +
                    BitConverter.toHexString(characteristic.getValue(), "").toUpperCase());
            //status :0 发送成功
            //发送成功则放行写入线程，失败则中断写入线程
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // ChunkWriter waits on its own monitor after each chunk, so notify must hold that
                // same object. This releases the next 20-byte chunk, or lets the thread finish
                // after the last one.
                ChunkWriter writer = writeThread;
                synchronized (writer) {
                    writer.notify();
                }
            } else {
                // Interrupting makes the writer's wait() throw, which ends it without sending the
                // remaining chunks. Code 2 then fails the command and drops the link.
                writeThread.interrupt();
                //发送失败的状态回到主线程
                handler.sendEmptyMessage(2);
            }
        }
    };


    /**
     * <p>
     * 连接蓝牙门锁
     */
    public void connect(BluetoothDevice device) {
        // The device is stored before validation, so a rejected address still leaves it in the
        // field.
        this.device = device;
        if (device == null) {
            throw new IllegalArgumentException(" is not a valid Bluetooth");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
            throw new IllegalArgumentException(device.getAddress() + "It is not a valid Bluetooth address");
        }
        // From API 26 the four-argument connectGatt forces LE transport. autoConnect is false in
        // both branches, so a direct connection attempt is made.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            gatt = device.connectGatt(HereLinkManager.getInstance().getContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(HereLinkManager.getInstance().getContext(), false, gattCallback);
        }
        //连接中，开始计时
        handler.sendEmptyMessage(5);
    }


    /**
     * <p>
     * 计算本次连接耗时，并写入日志
     */
    public final void logConnectTime() {
        // Elapsed time is end minus this connection's connectStartTime.
        long endTime = System.currentTimeMillis();
        // Duration is endTime minus connectStartTime; for example, an end stamped 1350 ms after
        // the start logs 1350. Both instants are also printed with millisecond precision.
        Log.d("BTLeConnenctManager",
                new StringBuffer()
                        .append("连接设备:" + device.getAddress() + "\t\t")
                        .append("耗时（毫秒）:" + (endTime - connectStartTime) + "\t\t")
                        .append("开始时间:" + DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss:SSS", new Date(connectStartTime)) + "\t\t")
                        .append("结束时间:" + DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss:SSS", new Date(endTime)) + "\n")
                        .toString());
    }


    /**
     * <p>
     * 断开蓝牙连接
     */
    public void disconnect() {
        // Only requests the disconnect. Clearing writeCharacteristic makes writeData refuse new
        // commands until onServicesDiscovered sets it again. An exception from a null gatt or
        // device is caught and printed.
        try {
            Log.d("herelinksdk20", "连接断开disconnected name = " + device.getName() + "; address = " + device.getAddress());
            gatt.disconnect();
            writeCharacteristic = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Listener access is synchronized because writeData sets it from the caller's thread, while
     * the main-thread handler reads and clears it in notifyResult.
     */
    public synchronized OnLockCmdExecuteListener<CmdResult<DeviceFrame>> getListener() {
        return listener;
    }

    public EnumDeviceStatus getStatus() {
        return connectStatus;
    }

    public synchronized void setOnLockCmdExecuteListener(OnLockCmdExecuteListener<CmdResult<DeviceFrame>> listener) {
        this.listener = listener;
    }

    /**
     * 把结果返回给监听，并清除监听
     */
    public final void notifyResult(CmdResult result) {
        //1.返回拿到结果
        OnLockCmdExecuteListener<CmdResult<DeviceFrame>> listener = getListener();
        //2.销毁
        setOnLockCmdExecuteListener(null);
        //3.返回结果
        listener.result(result);
    }

    /**
     * <p>
     * 关闭Gatt 连接 回收资源。
     */
    public synchronized void close() {
        // The steps run in order inside one try: post code 3, remove this manager from
        // HereLinkManager's map by address, then close gatt. An exception in an earlier step skips
        // the later ones.
        try {
            Log.d("herelinksdk20", "连接断开 name = " + device.getName() + "; address = " + device.getAddress());
            handler.sendEmptyMessage(3);
            HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().remove(device.getAddress());
            gatt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only one command is pending at a time: the new listener replaces any earlier one that has
     * not been answered.
     */
    public void writeData(byte[] data, OnLockCmdExecuteListener<CmdResult<DeviceFrame>> listener) {

        //1.设置listener
        setOnLockCmdExecuteListener(listener);

        // The listener is set first so that code 3 can fail it with e_301 when there is no gatt or
        // no write characteristic yet, as before service discovery or after disconnect().
        if (gatt == null || writeCharacteristic == null) {
            handler.sendEmptyMessage(3);
            Log.d("herelinksdk20", "writeData close name = " + device.getName() + "; address = " + device.getAddress());
            return;
        }
        //2.发送数据
        //3.中断上一个写入线程
        if (writeThread != null) {
            // An unfinished earlier write is interrupted, so its remaining chunks are not sent and
            // its wait ends.
            writeThread.interrupt();
        }
        //4.开启新的写入线程
        writeThread = new ChunkWriter(gatt, writeCharacteristic, data);
        writeThread.start();
    }

}
