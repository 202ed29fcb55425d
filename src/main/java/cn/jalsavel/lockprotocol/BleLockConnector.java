package cn.jalsavel.lockprotocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 蓝牙锁连接：GATT 连接、发送指令并等待应答。
 * 帧：长度(2 bytes, little-endian，不含自身) + 指令号(2 bytes) + KLV 列表，按 20 bytes 分包写入，
 * 应答帧格式相同，从通知特征值收取。
 */
public class BleLockConnector {
    private static final String TAG = "BleLockConnector";

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;

    private static int timeOutSeconds = 10;

    public enum ConnectionStateEnum {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    public interface IResultCallback {
        void onExecutionResult(String macAddress, Exception e, LockCommResponse response);

        void onConnectionState(String macAddress, ConnectionStateEnum state, Exception e);
    }

    private final Context context;
    private final String macAddress;
    private final Object lock = new Object();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private ConnectionStateEnum state = ConnectionStateEnum.DISCONNECTED;
    private boolean ready;
    private boolean writeDone;
    private byte[] frame;
    private String failure;
    private IResultCallback resultCallback;
    private ExecutorService postExecutor;

    private BleLockConnector(Context context, String macAddress) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.macAddress = macAddress.toUpperCase();
    }

    public static BleLockConnector create(Context context, String macAddress) {
        return new BleLockConnector(context, macAddress);
    }

    /**
     * 连接和每条指令等待应答的超时（秒）
     */
    public static void setTimeOut(int seconds) {
        timeOutSeconds = seconds;
    }

    public void setResultCallback(IResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * 发送指令并阻塞等待应答
     */
    public synchronized LockCommResponse send(LockCommBase cmd) throws LockException {
        connect();
        byte[] body = cmd.toBytes();
        byte[] data = new byte[body.length + 2];
        System.arraycopy(BitConverter.getBytes((short) body.length), 0, data, 0, 2);
        System.arraycopy(body, 0, data, 2, body.length);
        Log.d(TAG, "send " + cmd.getCmdName() + ": " + BitConverter.toHexString(data, ""));
        synchronized (lock) {
            if (gatt == null || !ready) {
                throw new LockException("门锁连接断开");
            }
            failure = null;
            received.reset();
            frame = null;
            for (int offset = 0; offset < data.length; offset += PACKET_SIZE) {
                byte[] packet = new byte[Math.min(PACKET_SIZE, data.length - offset)];
                System.arraycopy(data, offset, packet, 0, packet.length);
                writeDone = false;
                writeCharacteristic.setValue(packet);
                if (!gatt.writeCharacteristic(writeCharacteristic)) {
                    throw new LockException("写入数据失败");
                }
                waitFor(new Condition() {
                    @Override
                    public boolean met() {
                        return writeDone;
                    }
                }, "写入数据超时");
            }
            waitFor(new Condition() {
                @Override
                public boolean met() {
                    return frame != null;
                }
            }, "等待门锁应答超时");
            return parse(frame);
        }
    }

    /**
     * 异步发送，结果经 IResultCallback.onExecutionResult 回调
     */
    public void post(final LockCommBase cmd) {
        synchronized (lock) {
            if (postExecutor == null) {
                postExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, TAG + "-" + macAddress);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
        }
        postExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LockCommResponse response = null;
                Exception error = null;
                try {
                    response = send(cmd);
                } catch (Exception e) {
                    error = e;
                }
                IResultCallback callback = resultCallback;
                if (callback != null) {
                    try {
                        callback.onExecutionResult(macAddress, error, response);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "onExecutionResult", e);
                    }
                }
            }
        });
    }

    public void disconnect() {
        BluetoothGatt old;
        synchronized (lock) {
            old = gatt;
            gatt = null;
            ready = false;
            failure = "连接已断开";
            lock.notifyAll();
        }
        if (old != null) {
            old.disconnect();
            old.close();
        }
        setState(ConnectionStateEnum.DISCONNECTED, null);
    }

    private void connect() throws LockException {
        synchronized (lock) {
            if (gatt != null && ready) {
                return;
            }
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                throw new LockException("蓝牙不可用");
            }
            BluetoothDevice device;
            try {
                device = adapter.getRemoteDevice(macAddress);
            } catch (IllegalArgumentException e) {
                throw new LockException("门锁地址错误：" + macAddress, e);
            }
            if (gatt != null) {
                gatt.close();
            }
            failure = null;
            ready = false;
            setState(ConnectionStateEnum.CONNECTING, null);
            gatt = device.connectGatt(context, false, gattCallback);
            if (gatt == null) {
                throw new LockException("连接门锁失败");
            }
            try {
                waitFor(new Condition() {
                    @Override
                    public boolean met() {
                        return ready;
                    }
                }, "连接门锁超时");
            } catch (LockException e) {
                BluetoothGatt old = gatt;
                gatt = null;
                ready = false;
                if (old != null) {
                    old.disconnect();
                    old.close();
                }
                setState(ConnectionStateEnum.DISCONNECTED, e);
                throw e;
            }
        }
    }

    private interface Condition {
        boolean met();
    }

    /**
     * 在 lock 上等待条件成立；断开或超时抛出异常
     */
    private void waitFor(Condition condition, String timeoutMessage) throws LockException {
        long deadline = System.currentTimeMillis() + timeOutSeconds * 1000L;
        while (!condition.met()) {
            if (failure != null) {
                throw new LockException(failure);
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new LockTimeoutException(timeoutMessage);
            }
            try {
                lock.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new LockException("操作被中断", e);
            }
        }
    }

    private LockCommResponse parse(byte[] data) throws LockException {
        if (data.length < 4) {
            throw new LockException("应答数据不完整");
        }
        short cmdId = (short) BitConverter.toUInt16(data, 2);
        LockCommResponse response = LockCommResponseFactory.createResponse(cmdId);
        response.setCmdId(cmdId);
        response.getKLVList().parse(data, 4);
        Log.d(TAG, "received " + response.getCmdName() + ": " + BitConverter.toHexString(data, ""));
        return response;
    }

    private void setState(ConnectionStateEnum newState, Exception e) {
        if (state == newState) {
            return;
        }
        state = newState;
        IResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onConnectionState(macAddress, newState, e);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                synchronized (lock) {
                    if (g != gatt) {
                        return;
                    }
                    ready = false;
                    failure = "门锁连接断开";
                    gatt = null;
                    lock.notifyAll();
                }
                g.close();
                setState(ConnectionStateEnum.DISCONNECTED, new LockException("门锁连接断开"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(WRITE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || notify == null || write == null) {
                synchronized (lock) {
                    failure = "未找到门锁服务";
                    lock.notifyAll();
                }
                return;
            }
            synchronized (lock) {
                writeCharacteristic = write;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
            if (descriptor == null) {
                onReady();
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onReady();
            } else {
                synchronized (lock) {
                    failure = "打开门锁通知失败";
                    lock.notifyAll();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (lock) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writeDone = true;
                } else {
                    failure = "写入数据失败";
                }
                lock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onReceived(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            onReceived(value);
        }
    };

    private void onReceived(byte[] value) {
        if (value == null) {
            return;
        }
        synchronized (lock) {
            received.write(value, 0, value.length);
            byte[] data = received.toByteArray();
            if (data.length >= 2 && data.length >= BitConverter.toUInt16(data, 0) + 2) {
                frame = Arrays.copyOf(data, BitConverter.toUInt16(data, 0) + 2);
                received.reset();
                lock.notifyAll();
            }
        }
    }

    private void onReady() {
        synchronized (lock) {
            ready = true;
            lock.notifyAll();
        }
        setState(ConnectionStateEnum.CONNECTED, null);
    }
}
