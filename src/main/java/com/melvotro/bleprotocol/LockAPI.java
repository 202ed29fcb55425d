/*
 * Static entry points that check their arguments and hand each lock operation to a task object
 * built for the target MAC address. Invalid input is answered at once through the callback with
 * the e_304 status, and nothing is sent. addConnectDevices registers addresses with the BleManager
 * singleton and either connects at once or turns on auto-connect and restarts scanning.
 */
package com.melvotro.bleprotocol;

import app.lock.task.CmdLockTask;
import app.lock.task.LockCloseTask;
import app.lock.task.LockTimestampTask;
import app.lock.task.OpenLockTask;
import app.ble.lock.protocol.BaseLockConnection;
import app.lock.util.LockCache;

import android.text.TextUtils;

import com.melvotro.bleprotocol.core.utils.LockResultStatus;

public final class LockAPI {

    /**
     * 添加要连接的设备,并且开始运行
     */
    public static void addConnectDevices(String... macArray) {
        // Null or empty input does nothing. Each address is cached when caching is on and added at
        // the front of the wanted list if absent. It is connected at once when the scanner has
        // already seen it.
        if (macArray != null && macArray.length > 0) {
            boolean start = false;
            for (String mac : macArray) {
                if (BleManager.getInstance().isCacheLockMac()) {
                    LockCache.addMacAddress(mac);
                }
                if (!BleManager.getInstance().getUserLockMac().contains(mac)) {
                    BleManager.getInstance().getUserLockMac().add(0, mac);
                }
                if (BleManager.getInstance().getScanLockMac().contains(mac)) {
                    BleManager.getInstance().connect(mac);
                } else {
                    start = true;
                }
            }
            // One scan restart covers all unseen addresses. For example, given three addresses of
            // which one was scanned, that one connects and a single restart follows for the other
            // two.
            if (start) {
                BleManager.getInstance().setAutoConncet(true);
                BleManager.getInstance().restartScan();
            }
        }
    }

    /**
     * 执行锁APP协议指令
     *
     * @param enumCmd      待发送的APP指令
     * @param lockMac      目标锁BLE MAC地址
     * @param hexData      待发送的APP指令数据的16进制表达
     * @param executeBridg 执行结果回调通知
     */
    public static void execLockCmd(EnumCmd enumCmd, String lockMac, String hexData, LockCmdExecuteCallBack executeBridg) {
        try {
            // Unlike the other methods, this one also rejects a null command.
            if (enumCmd == null || TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(hexData)) {
                if (executeBridg != null) {
                    executeBridg.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
                }
                return;
            }
            // If the last connection began under a second ago, the calling thread blocks a full
            // second; a connection 300 ms ago still means a 1000 ms wait, not 700.
            if (System.currentTimeMillis() - BaseLockConnection.lastConnectTime < 1000) {
                Thread.sleep(1000);
            }
            // The lock address is passed twice to the task constructor, as in the other methods
            // here.
            new LockTimestampTask(lockMac, lockMac, executeBridg, enumCmd, hexData).connectBlue();
        } catch (Exception e) {
            // Any exception, including interruption of the sleep, is printed and reported through
            // the callback, if one is given. An interruption keeps the thread's interrupt flag set.
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            if (executeBridg != null) {
                executeBridg.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
            }
        }
    }

    /**
     * 执行锁APP协议指令
     *
     * @param enumCmd      待发送的APP指令
     * @param lockMac      目标锁BLE MAC地址
     * @param hexData      待发送的APP指令数据的16进制表达
     * @param executeBridg 执行结果回调通知
     */
    public static void execLockCmdHexData(EnumCmd enumCmd, String lockMac, String hexData, LockCmdExecuteCallBack executeBridg) {
        // enumCmd is not checked here and is passed on as given.
        if (TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(hexData)) {
            if (executeBridg != null) {
                executeBridg.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
            }
            return;
        }
        new CmdLockTask(lockMac, enumCmd, lockMac, executeBridg, hexData).connectBlue();
    }

    /**
     * 锁初始化
     *
     * @param lockMac      目标锁BLE MAC地址
     * @param hexData      待发送的APP指令数据的16进制表达
     * @param executeBridg 执行结果回调通知
     */
    public static void lockInitCmd(String lockMac, String hexData, LockCmdExecuteCallBack executeBridg) {
        if (TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(hexData)) {
            if (executeBridg != null) {
                executeBridg.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
            }
            return;
        }
        // Initialisation runs through LockCloseTask and starts with connectTimeout() rather than
        // connectBlue().
        new LockCloseTask(lockMac, lockMac, executeBridg, hexData).connectTimeout();
    }

    /**
     * 开锁命令
     *
     * @param lockMac      目标锁BLE MAC地址
     * @param hexData      待发送的APP指令数据的16进制表达
     * @param executeBridg 执行结果回调通知
     */
    public static void openLock(String lockMac, String hexData, LockCmdExecuteCallBack executeBridg) {
        if (TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(hexData)) {
            if (executeBridg != null) {
                executeBridg.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
            }
            return;
        }
        new OpenLockTask(lockMac, lockMac, executeBridg, hexData).connectBlue();
    }
}
