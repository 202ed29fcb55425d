/*
 * Runs one command against a lock once a Bluetooth connection exists, while watching for timeouts;
 * subclasses supply doInBackground for the work and doTimeOut for failures. execLockCmdTask
 * registers the MAC with HereLinkManager if needed, interrupts any threads from a previous run,
 * stamps the start time and starts two threads. The command thread only registers scan and status
 * listeners and then exits. When the status listener sees this MAC reach CONNECT_CONNECTED, it
 * unregisters itself and calls doInBackground on the callback's thread. The observer thread polls
 * once a second and calls doTimeOut after btConnectTimeOut seconds without a connection, or after
 * btConnectTimeOut plus cmdTimeOut seconds once connected.
 */
package ble.lock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.api.HereLinkAPI;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;
import com.melvotro.bleprotocol.core.listener.OnRealTimeScanDeviceListener;

public abstract class LockCmdTask {
    private static final String tag = "LockCmdTaskUtils";
    private String lockMac;
    private String pid;
    private short cmdTimeOut;   //本任务的指令执行超时时间（秒）
    private long currThreadTimes = 0L; // 当前任务开始时间（毫秒）
    /**
     * Static and shared by every task; the observer adds it to the per-task cmdTimeOut to get the
     * connected deadline.
     */
    public static short btConnectTimeOut = 15;   //蓝牙连接超时时间（秒）
    public static short btCmdTimeOut = 20;   //指令执行超时时间（秒）
    public Thread currObserverThread = null;  //超时观察者线程
    public Thread currCmdThread = null;      //操作线程

    /**
     * @param lockMac       锁MAC地址
     * @param pid           锁的pid
     * @param btIntervalTime 锁的超时处理时间
     */
    public LockCmdTask(String lockMac, String pid, short btIntervalTime) {
        this.lockMac = lockMac;
        this.pid = pid;
        // Writes the static field through this, so the most recently constructed task sets
        // btCmdTimeOut for every instance; the observer reads cmdTimeOut, not this field.
        this.btCmdTimeOut = btIntervalTime;
        this.cmdTimeOut = btIntervalTime;
    }


    public void execLockCmdTask() {

        if (!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(lockMac)) {
            HereLinkAPI.addConnectDevices(lockMac, pid);
        }

        // Calling execLockCmdTask again cancels the earlier run: the command thread's interrupt
        // override also removes its listeners, and the observer ends when the interrupt breaks its
        // sleep.
        if (currCmdThread != null) {
            currCmdThread.interrupt();
        }
        if (currObserverThread != null) {
            currObserverThread.interrupt();
        }

        // Both deadlines are measured from this time, so it is set before the observer starts.
        setCurrThreadTimes(System.currentTimeMillis());
        currObserverThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Elapsed time is read before the one-second sleep, so each check uses a
                        // value up to a second old; with the defaults 15 and 20, a connected lock
                        // times out once elapsed reaches 35, an unconnected one at 15.
                        long elapsedSeconds = (System.currentTimeMillis() - getCurrThreadTimes()) / 1000;
                        System.out.println("等待：" + elapsedSeconds + "s");
                        Thread.sleep(1000L);
                        if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(lockMac) && HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(lockMac).getStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
                            //如果已经连接上并且处于连接状态
                            if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(lockMac).getStatus() == EnumDeviceStatus.CONNECT_CONNECTED
                                   && (btConnectTimeOut + cmdTimeOut <= elapsedSeconds)) {
                               doTimeOut(LockErrorCodes.BluetoothErrorCode.e_1002.getCode(), LockErrorCodes.BluetoothErrorCode.e_1002.getMessage());
                                break;
                            }
                            // While connected and inside the deadline the loop keeps polling; it
                            // stops only through a timeout branch or an interrupt, including after
                            // doInBackground has run.
                            continue;
                        }
                        if (btConnectTimeOut <= elapsedSeconds) {
                            doTimeOut(LockErrorCodes.BluetoothErrorCode.e_1001.getCode(), LockErrorCodes.BluetoothErrorCode.e_1001.getMessage());
                            break;
                        }
                    }
                } catch (Exception e) {
                    // An InterruptedException from sleep lands here, which is how an interrupted
                    // observer stops.
                    Log.d(tag, "The CurrObserverThread is kill");
                }
            }};
        currCmdThread = new Thread() {

            public OnRealTimeScanDeviceListener scanListener = new OnRealTimeScanDeviceListener() {
                @Override
                public void scanDevices(ScanResult result) {
                    if (TextUtils.equals(result.getDevice().getAddress(), lockMac)) {
                        //扫描到目标设备后停止扫描
                        HereLinkManager.getInstance().stopScan();
                        // The listener removes itself once the target MAC is seen, so later scan
                        // results no longer reach it.
                        HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(this);
                    }
                }
            };

            public OnRealTimeDeviceStatusListener deviceStatusListener = new OnRealTimeDeviceStatusListener() {
                @Override
                public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status) {
                    if (TextUtils.equals(device.getAddress(), lockMac) && status == EnumDeviceStatus.CONNECT_CONNECTED) {
                        HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(this);
                        // doInBackground runs on whatever thread delivers the status callback, not
                        // on currCmdThread, whose run has already returned by then.
                        doInBackground();
                    }
                }
            };

            @Override
            public void interrupt() {
                // The listeners are detached from HereLinkManager's lists here, because run has
                // already returned and the thread interrupt alone would not remove them.
                HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(scanListener);
                HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(deviceStatusListener);
                super.interrupt();
            }

            @Override
            public void run() {
                try {
                    // The scan listener is added only when the MAC is not already in the connect
                    // manager map; the status listener is added in every case.
                    if (!HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(lockMac)) {
                        HereLinkManager.getInstance().addOnRealTimeScanDeviceListener(scanListener);  //蓝牙扫描监听事件
                    }
                    HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(deviceStatusListener);
                } catch (Exception e) {
                    Log.d(tag, "The CurrCmdThread is kill");
                }
            }};
        currObserverThread.start();
        currCmdThread.start();
    }


    public abstract void doInBackground();

    public abstract void doTimeOut(int errorCode,String msg);


    public long getCurrThreadTimes() {
        return currThreadTimes;
    }

    public void setCurrThreadTimes(long currThreadTimes) {
        this.currThreadTimes = currThreadTimes;
    }
}
