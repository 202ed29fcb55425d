/*
 * Holds the process-wide Bluetooth LE lock state and drives scanning and connecting. init stores
 * the app keys and the default adapter, and seeds the wanted-address list from LockCache.
 * startScan and stopScan control one LE scan that reports to a ScanResultDispatcher built with
 * this manager. connect opens a link only for an address already in scanLockMac and otherwise
 * restarts scanning; each open link is a BleConnection kept in a concurrent map keyed by MAC
 * address. LockAPI reads the shared lists through the getters.
 */
package com.melvotro.bleprotocol;

import app.lock.task.ScanRestarter;
import app.lock.task.ScanResultDispatcher;
import app.ble.gatt.BleConnection;
import app.ble.gatt.scan.LockScanCallback;
import app.lock.util.LockCache;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;
import com.melvotro.bleprotocol.core.listener.OnRealTimeScanDeviceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class BleManager {
    public static final String tag = "ble_lock_sdk";
    /**
     * 是否开启自动连接
     */
    public boolean autoConncet = false;
    /**
     * 是否采用本地缓存锁的MAC地址
     */
    public boolean cacheLockMac = true;
    /**
     * Created when the singleton is built, so it binds to the Looper of the thread that first
     * calls getInstance.
     */
    public Handler handler = new Handler();
    public BluetoothAdapter bluetoothAdapter;
    /**
     * 蓝牙超时时间
     */
    public int blueTimeOut = 25;
    /**
     * 需要管理的锁
     */
    public Map<String, BleConnection> bluetoothLeConnenctManagerMap = new ConcurrentHashMap<>();
    /**
     * APP私钥
     */
    public String appPrivateKey;
    /**
     * APP证书
     */
    public String appSignKey;
    /**
     * 需要链接的用户的设备MAC
     */
    public List<String> userLockMac = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 扫描到的设备MAC
     */
    public List<String> scanLockMac = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 实时扫描的设备监听器
     */
    public List<OnRealTimeScanDeviceListener> onRealTimeScanDeviceListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * 当前设备状态监听器
     */
    public List<OnRealTimeDeviceStatusListener> onRealTimeDeviceStatusListener = Collections.synchronizedList(new ArrayList<OnRealTimeDeviceStatusListener>());
    public static BleManager bleManager;
    public Application context;

    /**
     * Returns the single shared manager, creating it on the first call; building it also creates
     * the Handler and the scan callback.
     */
    public static BleManager getInstance() {
        if (bleManager == null) {
            bleManager = new BleManager();
        }
        return bleManager;
    }

    /**
     * 添加一个设备的变换监听器
     */
    public synchronized void addOnRealTimeDeviceStatusListener(OnRealTimeDeviceStatusListener listener) {
        onRealTimeDeviceStatusListener.add(listener);
        // Only the new listener is told at once the current device and status of every managed
        // connection. If that listener throws, the error is printed and the remaining connections
        // are skipped.
        try {
            for (BleConnection connection : bluetoothLeConnenctManagerMap.values()) {
                listener.OnDeviceStatusChange(connection.getDevice(), connection.getStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置扫描到设备的监听
     */
    public synchronized void addOnRealTimeScanDeviceListener(OnRealTimeScanDeviceListener onRealTimeScanDeviceListener) {
        onRealTimeScanDeviceListeners.add(onRealTimeScanDeviceListener);
    }

    //要求设备已经在扫描列表里才能连接
    public synchronized void connect(String BleMacAddress) {
        try {
            // An address the scanner has not reported is not connected; scanning restarts instead
            // and the call returns with no connection.
            if (!getScanLockMac().contains(BleMacAddress)) {
                restartScan();
            } else {
                // Any earlier connection for the same address is removed and closed first, so the
                // map holds at most one BleConnection per address.
                if (this.bluetoothLeConnenctManagerMap.containsKey(BleMacAddress)) {
                    this.bluetoothLeConnenctManagerMap.remove(BleMacAddress).close();
                }
                stopScan();
                // 连接设备
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(BleMacAddress);
                // Removing the address from userLockMac marks it as handled;
                // LockAPI.addConnectDevices puts it back at the front when it is asked for again.
                getUserLockMac().remove(BleMacAddress);
                BleConnection connection = new BleConnection();
                connection.connect(device);
                this.bluetoothLeConnenctManagerMap.put(device.getAddress(), connection);
            }
        } catch (Exception e) {
            // Failures, such as an invalid address string rejected by getRemoteDevice, are printed
            // and swallowed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    public String getAppPrivateKey() {
        return appPrivateKey;
    }

    public String getAppSignKey() {
        return appSignKey;
    }

    public int getBlueTimeOut() {
        return blueTimeOut;
    }

    public Context getContext() {
        return context;
    }

    public synchronized List<OnRealTimeDeviceStatusListener> getOnRealTimeDeviceStatusListeners() {
        return onRealTimeDeviceStatusListener;
    }

    public List<String> getScanLockMac() {
        return scanLockMac;
    }

    public List<String> getUserLockMac() {
        return userLockMac;
    }

    public synchronized List<OnRealTimeScanDeviceListener> getonRealTimeScanDeviceListeners() {
        return onRealTimeScanDeviceListeners;
    }

    /**
     * The fields are assigned before the checks, so values that fail a check stay stored. The
     * private key must be exactly 64 characters and the certificate exactly 296; other lengths
     * raise NullPointerException.
     */
    public void init(Application context, String appPrivateKey, String appSignKey) {
        this.context = context;
        this.appPrivateKey = appPrivateKey;
        this.appSignKey = appSignKey;
        Objects.requireNonNull(context, "Application context为空");
        if (TextUtils.isEmpty(appPrivateKey) || appPrivateKey.length() != 64) {
            throw new NullPointerException("APP私钥错误！");
        }
        if (TextUtils.isEmpty(appSignKey) || appSignKey.length() != 296) {
            throw new NullPointerException("APP证书错误证书错误！");
        }
        // After the checks pass, the cached addresses are appended to the wanted list and
        // auto-connect is switched on.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        getUserLockMac().addAll(LockCache.getMacAddress());
        setAutoConncet(true);
    }

    public boolean isAutoConncet() {
        return autoConncet;
    }

    public boolean isCacheLockMac() {
        return cacheLockMac;
    }

    /**
     * 关闭锁
     */
    public void lockClosed(String lockMac) {
        // The connection is closed but stays in the map until connect replaces it.
        getUserLockMac().remove(lockMac);
        if (this.bluetoothLeConnenctManagerMap.containsKey(lockMac)) {
            this.bluetoothLeConnenctManagerMap.get(lockMac).close();
        }
    }

    public void lockClosesAll() {
        try {
            // Auto-connect is turned off before the connections are closed, and the map entries
            // are kept. A failure part-way is printed and stops the loop.
            getUserLockMac().clear();
            setAutoConncet(false);
            for (BleConnection connection : bluetoothLeConnenctManagerMap.values()) {
                connection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新开启扫描
     */
    public void restartScan() {
        new ScanRestarter(this).start();
    }


    public void setAppPrivateKey(String appPrivateKey) {
        this.appPrivateKey = appPrivateKey;
    }

    public void setAppSignKey(String appSignKey) {
        this.appSignKey = appSignKey;
    }

    /**
     * 设置是否开启自动连接
     */
    public void setAutoConncet(boolean autoConncet) {
        this.autoConncet = autoConncet;
    }

    public void setCacheLockMac(boolean cacheLockMac) {
        this.cacheLockMac = cacheLockMac;
        // Any call, whether it passes true or false, also clears the connected locks held by
        // LockCache.
        LockCache.clearConnectedLocks();
    }

    public void startScan() {
        try {
            // Nothing happens when there is no adapter or Bluetooth is off.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                System.out.println("启动扫描");
                ScanSettings.Builder bLeScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                // These builder methods exist only from API 23, so they are set only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bLeScanSettings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                    bLeScanSettings.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                }
                if (this.bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                    //设置蓝牙LE扫描滤波器硬件批处理的时间
                    bLeScanSettings.setReportDelay(0L);
                }
                // A null filter list reports every nearby LE device to the callback.
                bluetoothAdapter.getBluetoothLeScanner().startScan(null, bLeScanSettings.build(), myLeScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same instance goes to startScan and stopScan, so stopScan can match the running scan.
     */
    public LockScanCallback myLeScanCallback = new ScanResultDispatcher(this);

    public void stopScan() {
        try {
            // Errors are ignored, and the log line prints even when no scan was stopped.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(myLeScanCallback);
            }
        } catch (Exception e) {
        }
        System.out.println("停止扫描");
    }

}
