// Stand-in for the TTLock 2.x BLE SDK's TTLockAPI and for the KJX (model 02) lock it talks to;
// neither the SDK nor the device is available. Each lock (by MAC) is simulated in memory: it
// takes the first eKey it is given as its own and refuses other keys afterwards, keeps its
// keyboard passwords (those it was given and those its cloud made) with their validity periods
// and an operation log, and answers through TTLockCallback on a worker thread, as the SDK does.
// Connecting needs the service started, Bluetooth on and a valid MAC; otherwise nothing is
// reported and the caller's timeout applies.
package com.ttlock.bl.sdk.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TTLockAPI {
    private static final Map<String, Lock> LOCKS = new HashMap<>();

    private final Context context;
    private final TTLockCallback callback;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TTLockAPI");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile boolean scanning;
    private volatile Lock connected;

    public TTLockAPI(Context context, TTLockCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startBleService(Context context) {
        BluetoothLeService.start(context == null ? this.context : context);
    }

    public void stopBleService(Context context) {
        BluetoothLeService.stop();
    }

    /**
     * In this stub a scan only sets a flag, which makes connect report the lock through
     * onFoundDevice just before onDeviceConnected; the SDK instead starts a Bluetooth LE scan and
     * reports each lock it hears.
     */
    public void startBTDeviceScan() {
        scanning = true;
    }

    public void stopBTDeviceScan() {
        scanning = false;
    }

    public boolean isConnected(String mac) {
        Lock lock = connected;
        return lock != null && mac != null && lock.device.getAddress().equalsIgnoreCase(mac);
    }

    /**
     * Unlike the SDK, which opens a Bluetooth LE connection to the lock, this stub makes no radio
     * link: it marks the in-memory lock for the MAC as connected and reports it at once.
     */
    public void connect(final String mac) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (BluetoothLeService.getBluetoothLeService() == null || adapter == null || !adapter.isEnabled()
                        || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
                    return;
                }
                Lock lock = lockFor(mac);
                if (scanning) {
                    callback.onFoundDevice(lock.device);
                }
                connected = lock;
                callback.onDeviceConnected(lock.device);
            }
        });
    }

    public void disconnect() {
        final Lock lock = connected;
        connected = null;
        if (lock != null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceDisconnected(lock.device);
                }
            });
        }
    }

    /**
     * In this stub version and timezoneOffset are ignored, no command goes over Bluetooth, and a
     * successful unlock sets the simulated lock clock from date. onUnlock then reports a
     * creditNumber of 0 and that clock's time.
     */
    public void unlockByAdministrator(final ExtendedBluetoothDevice device, final int uid, String version, final String adminPs,
                                      final String unlockKey, final int lockFlagPos, final long date, final String aesKeyStr, int timezoneOffset) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Lock lock = target(device);
                if (lock == null) {
                    callback.onUnlock(device, 0, 0, 0, Error.NOT_CONNECTED);
                    return;
                }
                Error error;
                synchronized (lock) {
                    error = lock.checkKey(adminPs, unlockKey, lockFlagPos, aesKeyStr);
                    if (error == Error.SUCCESS) {
                        lock.timeOffset = date - System.currentTimeMillis();
                        lock.log("unlock", uid, null);
                    }
                }
                callback.onUnlock(lock.device, lock.device.getBatteryCapacity(), 0, lock.now(), error);
            }
        });
    }

    public void getOperateLog(final ExtendedBluetoothDevice device, String version, String aesKeyStr, int timezoneOffset) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Lock lock = target(device);
                if (lock == null) {
                    callback.onGetOperateLog(device, null, Error.NOT_CONNECTED);
                    return;
                }
                String records;
                synchronized (lock) {
                    // In this stub the log holds only the operations made through this class on
                    // the in-memory lock. Gson serialises it as an array of maps, and the log is
                    // cleared once read; the SDK reads the log from the lock itself.
                    records = new Gson().toJson(lock.unread);
                    lock.unread.clear();
                }
                callback.onGetOperateLog(lock.device, records, Error.SUCCESS);
            }
        });
    }

    public void addPeriodKeyboardPassword(final ExtendedBluetoothDevice device, final int uid, String version, final String adminPs,
                                          final String unlockKey, final int lockFlagPos, final String password, final long startDate,
                                          final long endDate, final String aesKeyStr, int timezoneOffset) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Lock lock = target(device);
                if (lock == null) {
                    callback.onAddKeyboardPassword(device, 1, password, startDate, endDate, Error.NOT_CONNECTED);
                    return;
                }
                Error error;
                synchronized (lock) {
                    error = lock.checkKey(adminPs, unlockKey, lockFlagPos, aesKeyStr);
                    if (error == Error.SUCCESS) {
                        error = checkNewPassword(lock, password, startDate, endDate);
                    }
                    if (error == Error.SUCCESS) {
                        lock.passwords.put(password, new long[]{startDate, endDate});
                        lock.log("addKeyboardPassword", uid, password);
                    }
                }
                callback.onAddKeyboardPassword(lock.device, error == Error.SUCCESS ? 0 : 1, password, startDate, endDate, error);
            }
        });
    }

    public void deleteOneKeyboardPassword(final ExtendedBluetoothDevice device, final int uid, String version, final String adminPs,
                                          final String unlockKey, final int lockFlagPos, int keyboardPwdType, final String password,
                                          final String aesKeyStr) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Lock lock = target(device);
                if (lock == null) {
                    callback.onDeleteOneKeyboardPassword(device, 1, password, Error.NOT_CONNECTED);
                    return;
                }
                Error error;
                synchronized (lock) {
                    error = lock.checkKey(adminPs, unlockKey, lockFlagPos, aesKeyStr);
                    if (error == Error.SUCCESS && lock.passwords.remove(password) == null) {
                        error = Error.PASSWORD_NOT_EXIST;
                    }
                    if (error == Error.SUCCESS) {
                        lock.log("deleteKeyboardPassword", uid, password);
                    }
                }
                callback.onDeleteOneKeyboardPassword(lock.device, error == Error.SUCCESS ? 0 : 1, password, error);
            }
        });
    }

    public void modifyKeyboardPassword(final ExtendedBluetoothDevice device, final int uid, String version, final String adminPs,
                                       final String unlockKey, final int lockFlagPos, int keyboardPwdType, final String oldPassword,
                                       final String newPassword, final long startDate, final long endDate, final String aesKeyStr,
                                       int timezoneOffset) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Lock lock = target(device);
                if (lock == null) {
                    callback.onModifyKeyboardPassword(device, 1, oldPassword, newPassword, Error.NOT_CONNECTED);
                    return;
                }
                Error error;
                synchronized (lock) {
                    error = lock.checkKey(adminPs, unlockKey, lockFlagPos, aesKeyStr);
                    if (error == Error.SUCCESS && !lock.passwords.containsKey(oldPassword)) {
                        error = Error.PASSWORD_NOT_EXIST;
                    }
                    if (error == Error.SUCCESS) {
                        error = checkNewPassword(lock, newPassword, startDate, endDate);
                    }
                    if (error == Error.SUCCESS) {
                        lock.passwords.remove(oldPassword);
                        lock.passwords.put(newPassword, new long[]{startDate, endDate});
                        lock.log("modifyKeyboardPassword", uid, newPassword);
                    }
                }
                callback.onModifyKeyboardPassword(lock.device, error == Error.SUCCESS ? 0 : 1, oldPassword, newPassword, error);
            }
        });
    }

    /**
     * A lock knows the passcodes that its cloud makes for it (a real one through the passcode table it shares with the
     * cloud); the server stand-in hands each one in here, so the lock can delete it.
     */
    public static void cloudPassword(String mac, String password, long startDate, long endDate) {
        Lock lock = lockFor(mac);
        synchronized (lock) {
            lock.passwords.put(password, new long[]{startDate, endDate});
        }
    }

    private Lock target(ExtendedBluetoothDevice device) {
        Lock lock = connected;
        if (lock == null || (device != null && !lock.device.getAddress().equalsIgnoreCase(device.getAddress()))) {
            return null;
        }
        return lock;
    }

    private static Lock lockFor(String mac) {
        synchronized (LOCKS) {
            String key = mac.toUpperCase();
            Lock lock = LOCKS.get(key);
            if (lock == null) {
                lock = new Lock(mac);
                LOCKS.put(key, lock);
            }
            return lock;
        }
    }

    /**
     * 4 to 9 digits, a valid period, not all one digit and not a run up or down (e.g. 123456)
     */
    private static Error checkNewPassword(Lock lock, String password, long startDate, long endDate) {
        if (password == null || !password.matches("\\d{4,9}") || endDate <= startDate) {
            return Error.INVALID_PARAM;
        }
        if (lock.passwords.containsKey(password)) {
            return Error.PASSWORD_EXIST;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < password.length(); i++) {
            int diff = password.charAt(i) - password.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down ? Error.PASSWORD_TOO_SIMPLE : Error.SUCCESS;
    }

    private static class Lock {
        final ExtendedBluetoothDevice device;
        final Map<String, long[]> passwords = new LinkedHashMap<>();
        final List<Map<String, Object>> unread = new ArrayList<>();
        String adminPs;
        String unlockKey;
        String aesKeyStr;
        int lockFlagPos;
        long timeOffset;

        Lock(String mac) {
            device = new ExtendedBluetoothDevice(mac, (byte) 100);
        }

        /**
         * The first eKey the lock sees becomes its own; a raised lockFlagPos replaces it, an older
         * or different key is refused.
         */
        Error checkKey(String adminPs, String unlockKey, int lockFlagPos, String aesKeyStr) {
            if (adminPs == null || adminPs.isEmpty() || unlockKey == null || unlockKey.isEmpty()) {
                return Error.INVALID_PARAM;
            }
            if (this.unlockKey == null || lockFlagPos > this.lockFlagPos) {
                this.adminPs = adminPs;
                this.unlockKey = unlockKey;
                this.aesKeyStr = aesKeyStr;
                this.lockFlagPos = lockFlagPos;
                return Error.SUCCESS;
            }
            boolean same = this.adminPs.equals(adminPs) && this.unlockKey.equals(unlockKey)
                    && lockFlagPos == this.lockFlagPos
                    && (this.aesKeyStr == null ? aesKeyStr == null : this.aesKeyStr.equals(aesKeyStr));
            return same ? Error.SUCCESS : Error.INVALID_KEY;
        }

        long now() {
            return System.currentTimeMillis() + timeOffset;
        }

        void log(String type, int uid, String password) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("recordType", type);
            record.put("uid", uid);
            record.put("operateDate", now());
            if (password != null) {
                record.put("keyboardPwd", password);
            }
            unread.add(record);
        }
    }
}
