/*
 * Manages Bluetooth LE lock connections for the app through one shared instance. Registration
 * stores the context and host settings, registers through SdkRegistrar, and on success does
 * several things: it loads the stored lock MACs into userLockMac, turns on auto-connect, registers
 * a receiver for ACL connect/disconnect and adapter state changes, and scans when permissions and
 * bound locks exist. Scan results reach the scan listeners through leScanCallback. connect()
 * checks scanLockMacMaps to choose between opening a BleConnectManager, kept per MAC, and
 * restarting the scan. startScan reads context, so registration must come first.
 */
package link.here.btprotocol;

import app.lock.command.BleConnectManager;
import app.lock.command.LockCommandRelay;

import app.lock.scan.LockScanCallback;

import lock.register.SdkRegistrar;

import app.model.StringPair;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.SdkRegisterCache;
import app.UserBindCache;
import lock.register.LockBindManager;
import app.lock.ble.PendingTaskLoader;

import link.here.btprotocol.core.broadcast.HereLinkV2BTStateBroadcastReceiver;
import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;
import com.melvotro.bleprotocol.core.listener.OnRealTimeScanDeviceListener;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

/**
 * herelinkv2蓝牙管理类
 */

public final class HereLinkManager {
    /*****常量******/
    public static final String tag = "herelinksdk20";
    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * get an instance.
     */
    private static HereLinkManager hereLinkManager;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     */
    public Handler handler = new Handler();
    /**
     * Keyed by device address; connect adds entries, and lockClosed and lockClosesAll close
     * connections without removing them, so closed managers stay in the map.
     */
    public Map<String, BleConnectManager> bluetoothLeConnenctManagerMap = new ConcurrentHashMap<>();
    //自动连接
    private boolean autoConncet = false;
    // 是否缓存蓝牙锁mac
    private boolean cacheLockMac = true;
    /**
     * Null until setCacheLockMac or registration runs; startScan and the receiver registration
     * both depend on it.
     */
    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    // 已注册的蓝牙状态广播，及注册它的 Application
    private HereLinkV2BTStateBroadcastReceiver registeredBTStateReceiver;
    /**
     * Lets a later registration unregister the old receiver only from the Application that
     * registered it.
     */
    private Application registeredBTStateContext;
    /**
     * The hosts start as empty strings from the constructor, while bid and businessKey stay null
     * until registration or their setters run.
     */
    private String bid, busHost1, busHost2, businessKey, protocolHost;
    //用户绑定的Mac
    private List<String> userLockMac = Collections.synchronizedList(new ArrayList<String>());
    /**
     * connect() treats a MAC being present here as proof the lock was seen in a scan and can be
     * connected directly.
     */
    public Map<String, ScanResult> scanLockMacMaps = new ConcurrentHashMap<String, ScanResult>();
    // 设备扫描回调监听
    private List<OnRealTimeScanDeviceListener> onRealTimeScanDeviceListeners = Collections.synchronizedList(new ArrayList<OnRealTimeScanDeviceListener>());

    // 设备连接状态监听
    private List<OnRealTimeDeviceStatusListener> onRealTimeDeviceStatusListener = Collections.synchronizedList(new ArrayList<OnRealTimeDeviceStatusListener>());
    private HereLinkManager() {
        busHost1 = "";
        busHost2 = "";
        protocolHost = "";
    }

    public static HereLinkManager getInstance() {
        if (hereLinkManager == null) {
            hereLinkManager = new HereLinkManager();
        }
        return hereLinkManager;
    }

    /**
     * Stores every setting before the asynchronous register call, so the success callback and the
     * getters already see the new values.
     */
    private void sdkResgister(final Application context, String businessKey, String bid, String busHost1, String busHost2, String protocolHost, final SdkExecuteCallBack sdkExecuteCallBack) {
        this.context = context;
        this.busHost1 = busHost1;
        this.busHost2 = busHost2;
        this.businessKey = businessKey;
        this.protocolHost = protocolHost;
        this.bid = bid;
        SdkRegistrar.getInstance().register(businessKey, bid, new SdkExecuteCallBack() {
            @Override
            public void result(int status, String msg) {
                // Only status 1 runs the setup steps; any other status goes straight to the
                // caller's callback.
                if (status == 1) {
                    LockCommandRelay.getInstance().retryCachedResults();
                    //把已经绑定的蓝牙锁Mac存入userLockMac
                    for (StringPair stringPair : SDKDataUtilStore.getMacAddress()) {
                        // Takes the MAC from the first value of each stored pair; the list has no
                        // duplicate check, so registering twice adds each MAC again.
                        getUserLockMac().add(stringPair.getFirst());
                    }
                    //开启自动连接
                    setAutoConncet(true);
                    //蓝牙广播
                    if (registeredBTStateReceiver != null && registeredBTStateContext == HereLinkManager.this.context) {
                        // Unregistering the earlier receiver on the same Application keeps a
                        // repeated registration from leaving two receivers that deliver each event
                        // twice.
                        HereLinkManager.this.context.unregisterReceiver(registeredBTStateReceiver);
                        registeredBTStateReceiver = null;
                    }
                    HereLinkV2BTStateBroadcastReceiver hereLinkV2BTStateBroadcastReceiver = new HereLinkV2BTStateBroadcastReceiver();
                    // 创建IntentFilter ：用于接收“蓝牙连接状态”的广播
                    IntentFilter filter = new IntentFilter();
                    // 添加动作：蓝牙连接
                    filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
                    // 添加动作：蓝牙断开
                    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    // 添加动作：蓝牙状态改变
                    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    //注册BroadcastReceiver
                    HereLinkManager.this.context.registerReceiver(hereLinkV2BTStateBroadcastReceiver, filter);
                    registeredBTStateReceiver = hereLinkV2BTStateBroadcastReceiver;
                    registeredBTStateContext = HereLinkManager.this.context;
                    //判断蓝牙权限是否打开
                    if (HereLinkBTUtils.hasBTPermissions(HereLinkManager.this.context)) {
                        //获取蓝牙
                        HereLinkManager.this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        //只有绑定锁就进行扫描
                        if (!getUserLockMac().isEmpty()) {
                            // The adapter is fetched only when permissions are held, and a scan
                            // starts only when at least one bound MAC is known.
                            startScan();
                        }
                    }
                }
                // The caller is called back for every status, after the success-path setup has
                // finished.
                sdkExecuteCallBack.result(status, msg);
            }
        });

    }

    /**
     * The public overload calls this before registering, so with cacheLockMac false the stored
     * MACs are cleared before the success callback reads them.
     */
    private void setCacheLockMac(Application application, boolean cacheLockMac) {
        this.cacheLockMac = cacheLockMac;
        this.context = application;
        if (!cacheLockMac) {
            SDKDataUtilStore.clearMacAddress();
        }
    }

    //添加设备连接监听
    public synchronized void addOnRealTimeDeviceStatusListener(OnRealTimeDeviceStatusListener listener ) {
        // A new listener at once receives the current status of every manager in the map,
        // including closed ones; an exception from it stops that replay but leaves it registered.
        getOnRealTimeDeviceStatusListeners().add(listener);
        //回调当前所有设备的状态
        try {
            for (BleConnectManager bleConnectManager : getBluetoothLeConnenctManagerMap().values()) {
                listener.OnDeviceStatusChange(bleConnectManager.getDevice(),bleConnectManager.getStatus());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //添加设备扫描监听
    public synchronized void addOnRealTimeScanDeviceListener(OnRealTimeScanDeviceListener listener ) {
        getonRealTimeScanDeviceListeners().add(listener);
    }

    /**
     * Returns quietly when the adapter exists but Bluetooth is off; exceptions from the connection
     * steps are caught and printed.
     */
    public synchronized void connect(String mac){
        try {
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
                return;
            }
            // A MAC that has a scan result is connected straight away, with the scan stopped
            // first; an unseen MAC instead restarts the scan so it can be found.
            if (getScanLockMacMaps().containsKey(mac)) {
                stopScan();
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
                // Once a connection is being opened for this MAC, it is removed from the
                // bound-lock list.
                getUserLockMac().remove(mac);
                BleConnectManager bleConnectManager = new BleConnectManager();
                bleConnectManager.connect(device);
                // Stored under the device's own address, which is the key that lockClosed looks
                // up.
                putBluetoothLeConnenctManager(device.getAddress(), bleConnectManager);
            }else {
               restartScan();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public String getBid() {
        return bid;
    }

    public Map<String, BleConnectManager> getBluetoothLeConnenctManagerMap() {
        return bluetoothLeConnenctManagerMap;
    }

    public String getBusHost1() {
        return busHost1;
    }

    public String getBusHost2() {
        return busHost2;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public Context getContext() {
        return context;
    }

    public List<OnRealTimeDeviceStatusListener> getOnRealTimeDeviceStatusListeners() {
        return onRealTimeDeviceStatusListener;
    }

    public String getProtocolHost() {
        return protocolHost;
    }

    public Map<String, ScanResult> getScanLockMacMaps() {
        return scanLockMacMaps;
    }

    public List<String> getUserLockMac() {
        return userLockMac;
    }

    /**
     * Synchronized on the manager, so each get(i) in leScanCallback briefly takes the manager's
     * lock.
     */
    public synchronized List<OnRealTimeScanDeviceListener> getonRealTimeScanDeviceListeners() {
        return onRealTimeScanDeviceListeners;
    }

    /**
     * 获取注册信息
     */
    public SdkRegisgerBean getsdkRegisgerBean() {
        return SdkRegisterCache.getInstance().getRegisterBean();
    }

    public boolean isAutoConncet() {
        return autoConncet;
    }

    public boolean isCacheLockMac() {
        return cacheLockMac;
    }

    public boolean isSdkBindLock(String mac, String devId) {
        // Only devId is uppercased; mac is passed as given. A non-empty bind key counts as bound.
        String bind30Key = UserBindCache.getInstance().getBind30Key(mac, devId.toUpperCase());
        return !TextUtils.isEmpty(bind30Key);
    }

    //蓝牙断开连接
    public void lockClosed(String mac) {
        // Drops the MAC from the bound list and closes its connection if a manager exists; the map
        // entry remains.
        getUserLockMac().remove(mac);
        if (getBluetoothLeConnenctManagerMap().containsKey(mac)){
            BleConnectManager bleConnectManager = getBluetoothLeConnenctManagerMap().get(mac);
            bleConnectManager.close();
        }
    }

    //蓝牙断开所有连接
    public void lockClosesAll() {
        try {
            // Clearing the list and turning off auto-connect happen before any close, so an
            // exception from one manager stops the loop but keeps those two changes.
            getUserLockMac().clear();
            //取消自动连接
            setAutoConncet(false);
            for (BleConnectManager bleConnectManager : getBluetoothLeConnenctManagerMap().values()) {
                bleConnectManager.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void putBluetoothLeConnenctManager(String mac,BleConnectManager bleConnectManager){
        bluetoothLeConnenctManagerMap.put(mac,bleConnectManager);
    }

    /**
     * 重新开启扫描
     */
    public void restartScan() {
        // Runs on a new thread so the one-second pause between stop and start does not block the
        // caller.
        new Thread() {
            @Override
            public void run() {
                try {
                    stopScan();
                    Thread.sleep(1000);
                    startScan();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setAutoConncet(boolean autoConncet) {
        this.autoConncet = autoConncet;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBusHost1(String busHost1) {
        this.busHost1 = busHost1;
    }

    public void setBusHost2(String busHost2) {
        this.busHost2 = busHost2;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public void setProtocolHost(String protocolHost) {
        this.protocolHost = protocolHost;
    }

    /**
     * Replaces the map that connect() and the getters consult from then on.
     */
    public void setScanLockMacMaps(Map<String, ScanResult> scanLockMacMaps) {
        this.scanLockMacMaps = scanLockMacMaps;
    }

    /**
     * 开启蓝牙锁扫描
     */
    public void startScan() {
       try {
           HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
               @Override
               public void result(int code, String message) {
                   // Scanning proceeds only when the permission check reports code 0; other codes
                   // do nothing here.
                   if (code == 0) {
                       if (HereLinkManager.this.bluetoothAdapter == null) {
                           HereLinkManager.this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                       }
                       if (HereLinkManager.this.bluetoothAdapter != null && HereLinkManager.this.bluetoothAdapter.isEnabled()) {
                           Log.d(tag, "启动扫描");
                           // Low-latency mode with null filters reports every nearby advertiser,
                           // not only locks.
                           ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                           // The callback type and match mode setters exist only from API 23.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                               builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                               builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                           }
                           if (HereLinkManager.this.bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                               // A report delay of 0 delivers each result at once instead of in
                               // batches.
                               builder.setReportDelay(0);
                           }
                           // Uses the same leScanCallback instance that stopScan passes, so
                           // stopping matches the running scan.
                           HereLinkManager.this.bluetoothAdapter.getBluetoothLeScanner().startScan(null, builder.build(), HereLinkManager.this.leScanCallback);
                       }
                   }
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * 关闭蓝牙锁扫描
     */
    public void stopScan() {
        try {
            // When the adapter exists the method returns before logging; any exception, such as
            // from a missing scanner, is swallowed and only then does the log line run.
            if (bluetoothAdapter != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
                return;
            }
        }catch (Exception e){

        }
        Log.d(tag, "停止扫描");
    }

    // 设备扫描回调
    private LockScanCallback leScanCallback =
            new LockScanCallback() {
                // Forwards each result to every scan listener in registration order; a failing
                // listener is caught so the rest still receive it.
                @Override
                public void onDeviceFound(ScanResult device) {
                    //回调扫描数据到 —— 实时扫描回调
                    for (int i = 0; i < getonRealTimeScanDeviceListeners().size(); i++) {
                        try {
                            getonRealTimeScanDeviceListeners().get(i).scanDevices(device);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            };
    /**
     * 用户绑定SDK
     */
    public void userBindSdk(String huid, final SdkExecuteCallBack sdkExecuteCallBack) {
        //注册SDK失败就结束
        SdkRegistrar.getInstance().register(businessKey, bid, new SdkExecuteCallBack() {
            // Registers again with the stored businessKey and bid before binding; a failed
            // registration passes its code and message through unchanged.
            @Override
            public void result(int code, String message) {
                if (code == 1) {
                    LockBindManager.getInstance().bindLock(huid, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String bindMac, int bindCode, String bindMessage) {
                            // The caller is told the bind result before pending tasks are
                            // refreshed, which happens only on bindCode 1.
                            sdkExecuteCallBack.result(bindCode, bindMessage);
                            if (bindCode == 1) {
                                PendingTaskLoader.refreshPendingTasks(huid);
                            }

                        }
                    });
                } else {
                    sdkExecuteCallBack.result(code, message);
                }
            }
        });
    }

    /**
     * Public entry point: it records the cache flag and context first, then runs the registration
     * above.
     */
    public void sdkResgister(Application application, String businessKey, String bid, boolean cacheLockMac, String busHost1, String busHost2, String protocolHost, SdkExecuteCallBack back) {
        setCacheLockMac(application, cacheLockMac);
        sdkResgister(application, businessKey, bid, busHost1, busHost2, protocolHost, back);
    }

}
