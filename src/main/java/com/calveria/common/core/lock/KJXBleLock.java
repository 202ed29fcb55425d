/*
 * Drives a Bluetooth door lock through TTLockAPI for four jobs: unlocking, deleting one keypad
 * password, adding a period keypad password and modifying a password. Each public entry first goes
 * through BleUtils.onSetup. It then queues work on a single-thread executor, which starts the BLE
 * service if it is absent and connects by MAC, or sends the command at once when the lock is
 * already connected. When the library reports a connection, the shared operationType picks the
 * command to send, and result callbacks are posted to the main thread for the current listener.
 * Unlock and delete chain an operate-log fetch, whose callback ends with resetBleLock. The
 * singleton holds one set of command state (lockCommandInfo, mListener, operationType, dates), so
 * a new request overwrites the previous one.
 */
package com.calveria.common.core.lock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.service.BluetoothLeService;
import com.calveria.common.bean.KeyboardPwdTimeLimitBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.lock.bean.LockCommandInfo;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.callback.SimpleBleDoorCallBack;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KJXBleLock {
    /**
     * Process-wide instance, created lazily by getDefault; every request shares its fields.
     */
    private static KJXBleLock mInstance;
    private TTLockAPI mTTLockAPI;
    private Context mContext;
    private static final String tag = "KJXBleLock";
    /**
     * Last battery level read from the target lock's scan record or unlock callback; -1 means
     * unknown, and the listener gets onFetchPower only when the value is above -1.
     */
    private static byte batteryCapacity = -1;
    private ExecutorService mExecutor;
    /**
     * onDeviceConnected reads this to pick the command. Each execute method rewrites it, so after
     * an unlock or delete has sent its log fetch it holds GET_OPERATE_LOG.
     */
    private int operationType;// 操作类型
    private LockCommandInfo lockCommandInfo;// 蓝牙信息
    /**
     * Epoch milliseconds parsed in addKeyboardPwd and read only when the add command is sent, so a
     * later addKeyboardPwd call made before the connection replaces them.
     */
    private long mStartDate, mEndDate;// 临时密码限制时间
    private OnLockOperationListener mListener;// 门锁监听
    /**
     * 开始连接时间，连接超时后使用
     */
    private long connectTimes = 0;
    /**
     * Main-looper handler; every listener call in the callbacks is posted through it, so the
     * listener runs on the UI thread whatever thread the library calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private KJXBleLock(Context context) {
        this.mContext = context;
        mTTLockAPI = new TTLockAPI(mContext, mTTLockCallback);
        // One worker thread with an unbounded queue runs the connect steps in submission order, so
        // the 200 ms sleeps block only that thread and not the caller; DiscardPolicy drops
        // rejected tasks silently instead of throwing.
        mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Library callback passed to TTLockAPI in the constructor; as a field initializer it is
     * assigned before the constructor body runs, so it is non-null when handed over.
     */
    private SimpleBleDoorCallBack mTTLockCallback = new SimpleBleDoorCallBack() {

        @Override
        public void onFoundDevice(ExtendedBluetoothDevice extendedBluetoothDevice) {
            if (extendedBluetoothDevice == null) {
                return;
            }
            // Scans can report devices before any request arrives; with no lockCommandInfo there
            // is no target MAC to match and no timeout to check.
            if (lockCommandInfo == null) {
                return;
            }
            if (extendedBluetoothDevice.getAddress().equals(lockCommandInfo.mac)) {
                batteryCapacity = extendedBluetoothDevice.getBatteryCapacity();
            }
            long currentTime = System.currentTimeMillis();
            // The timeout is checked only while scan results keep arriving, and a connectTimes of
            // 0 means no connect is pending. Example: connect started at 1,000 ms and a scan
            // result at 31,500 ms gives 30,500 > 30,000, so the request is dropped and the
            // listener gets TIME_OUT.
            if (connectTimes != 0 && currentTime - connectTimes > 30 * 1000) {// 蓝牙连接30s无动作，进行处理
                Log.d(tag, "发现设备连接超时");
                // Clearing connectTimes and lockCommandInfo stops the timeout from firing again on
                // the next scan result, and makes later scans return early at the null check.
                connectTimes = 0;
                lockCommandInfo = null;
                mTTLockAPI.disconnect();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onOperation(false, new BleLockError(BleLockError.TIME_OUT, "没有找到蓝牙门锁，请重启手机蓝牙或检查门锁状态"));
                    }
                });
            }
        }

        @Override
        public void onDeviceConnected(ExtendedBluetoothDevice extendedBluetoothDevice) {
            Log.d(tag, "onDeviceConnected");
            // The connection succeeded, so the scan timeout stops being tracked.
            connectTimes = 0;
            // Dispatches on the operationType set by the request; a value outside these five cases
            // connects without sending anything.
            switch (operationType) {
                case OperationType.ADD_FIXED_PWD://添加一个永久密码
                    //连接成功，显示进度
                    Log.d(tag, "连接成功");
                    executeAddPeriodKeyboardPasswordCommand(lockCommandInfo, extendedBluetoothDevice);
                    break;
                case OperationType.DELETE_ONE_KEYBOARDPASSWORD:
                    excuteDeleteKeyCommand(lockCommandInfo, extendedBluetoothDevice);
                    break;
                case OperationType.GET_OPERATE_LOG:
                    excuteLogCommand(lockCommandInfo, extendedBluetoothDevice);
                    break;
                case OperationType.MODIFY_FIXED_PWD://修改永久密码
                    executeModifyPeriodKeyboardPasswordCommand(lockCommandInfo, extendedBluetoothDevice);
                    break;
                case OperationType.UNLOCK:
                    excuteOpenCommand(lockCommandInfo, extendedBluetoothDevice);
                    break;
            }
        }

        @Override
        public void onUnlock(final ExtendedBluetoothDevice extendedBluetoothDevice, int battery, int rssi, long serverTime, final Error error) {
            // Takes the battery from the unlock device only when scans have not already given a
            // value; the device is null when openInner sent the command on an existing connection.
            if (extendedBluetoothDevice != null && batteryCapacity <= -1) {
                batteryCapacity = extendedBluetoothDevice.getBatteryCapacity();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (batteryCapacity > -1) {
                        mListener.onFetchPower(batteryCapacity);
                    }
                    if (Error.SUCCESS == error) {
                        mListener.onOperation(true, null);
                    } else {
                        mListener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, error == null ? "" : error.getErrorMsg()));
                    }
                }
            });
            // After the unlock result, the same device gets an operate-log fetch; this sets
            // operationType to GET_OPERATE_LOG and runs on the callback's thread, not on the
            // executor.
            excuteLogCommand(lockCommandInfo, extendedBluetoothDevice);
        }

        @Override
        public void onGetOperateLog(ExtendedBluetoothDevice extendedBluetoothDevice, final String records, final Error error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed log fetch is not reported to the listener; resetBleLock runs either
                    // way.
                    if (Error.SUCCESS == error) {//获取操作记录成功
                        mListener.onFetchLog(records);
                    }
                    resetBleLock();
                }
            });
        }

        @Override
        public void onAddKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int errorCode, final String keyboardPassword, long startDate, long endDate, final Error error) {
            Log.d(tag, "添加锁 和锁通信结束");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Error.SUCCESS == error) {
                        Log.d(tag, "添加锁 和锁通信结束 成功");
                        mListener.onOperation(true, null);
                    } else {
                        // A library error code of "0x14" gets a fixed user message; any other
                        // failure passes the library's own message through.
                        if ("0x14".equals(error.getErrorCode())) {
                            mListener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, "密码过于简单，为了安全请重新设置"));
                        } else {
                            mListener.onOperation(false, new BleLockError(BleLockError.ADD_PWD_FAILED, error.getErrorMsg()));
                        }
                    }
                }
            });
        }

        @Override
        public void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int errorCode, final String keyboardPassword, final Error error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (batteryCapacity > -1) {
                        mListener.onFetchPower(batteryCapacity);
                    }
                    if (Error.SUCCESS == error) {
                        Log.d(tag, "科技侠 和 蓝牙通信 删除锁成功");
                        mListener.onOperation(true, null);
                    } else {
                        Log.d(tag, "科技侠 和 蓝牙通信 删除锁失败");
                        mListener.onOperation(false, new BleLockError(BleLockError.DELETE_PWD_FAILED, error == null ? "" : error.getErrorMsg()));
                    }
                }
            });
            // As after an unlock, a log fetch follows on the same device whether or not the
            // deletion succeeded.
            excuteLogCommand(lockCommandInfo, extendedBluetoothDevice);
        }

        @Override
        public void onModifyKeyboardPassword(ExtendedBluetoothDevice extendedBluetoothDevice, int errorCode, String keyboardPassword, String newKeyboardPassword, final Error error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Error.SUCCESS == error) {
                        mListener.onOperation(true, null);
                    } else {
                        mListener.onOperation(false, new BleLockError(BleLockError.MODIFY_PWD_FAILED, error.getErrorMsg()));
                    }
                }
            });
        }
    };

    /**
     * Builds the singleton lazily with the application context, so no Activity is held;
     * double-checked locking on the class makes concurrent first calls create a single instance.
     */
    public static KJXBleLock getDefault(Context context) {
        if (mInstance == null) {
            synchronized (KJXBleLock.class) {
                if (mInstance == null) {
                    mInstance = new KJXBleLock(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Source-only int constants for operationType; the annotation is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
        int UNLOCK = 0;//开锁
        int GET_OPERATE_LOG = 1;//获取日志
        int ADD_FIXED_PWD = 2;//添加一个永久密码
        int MODIFY_FIXED_PWD = 3;//修改永久密码
        int DELETE_ONE_KEYBOARDPASSWORD = 4;
    }

    /**
     * 启动蓝牙服务并开始扫描设备
     */
    public void init() {
        // Falls back to UIUtils.getContext() when no context is held; scanning feeds
        // onFoundDevice, which records the battery level and checks the connect timeout.
        mTTLockAPI.startBleService(mContext == null ? UIUtils.getContext() : mContext);
        mTTLockAPI.startBTDeviceScan();
    }

    /**
     * Stops the scan, drops the connection and stops the service, in that order; a later request
     * restarts the service in its worker step when BluetoothLeService is absent.
     */
    public void cancelBleServic() {
        if (mTTLockAPI != null) {
            mTTLockAPI.stopBTDeviceScan();
            mTTLockAPI.disconnect();
            mTTLockAPI.stopBleService(mContext == null ? UIUtils.getContext() : mContext);
        }
    }

    private void excuteOpenCommand(LockCommandInfo lockCommandInfo, ExtendedBluetoothDevice extendedBluetoothDevice) {
        operationType = OperationType.UNLOCK;
        // The lock time sent is lockCommandInfo.date, and the timezone offset is taken at that
        // same instant, so daylight saving matches the time sent.
        mTTLockAPI.unlockByAdministrator(extendedBluetoothDevice, 0, lockCommandInfo.version.toString(), lockCommandInfo.adminPs, lockCommandInfo.unlockKey, lockCommandInfo.lockFlagPos,
                lockCommandInfo.date.getTime(), lockCommandInfo.aes_key_bytes, TimeZone.getDefault().getOffset(lockCommandInfo.date.getTime()));
    }

    private void excuteDeleteKeyCommand(LockCommandInfo lockCommandInfo, ExtendedBluetoothDevice extendedBluetoothDevice) {
        operationType = OperationType.DELETE_ONE_KEYBOARDPASSWORD;
        // Sends the password stored by setKeyboardPwd in deleteKey, with the constant 3 passed to
        // the library unchanged.
        mTTLockAPI.deleteOneKeyboardPassword(extendedBluetoothDevice, 0, lockCommandInfo.version.toString(), lockCommandInfo.adminPs, lockCommandInfo.unlockKey, lockCommandInfo.lockFlagPos,
                3, lockCommandInfo.getKeyboardPwd(), lockCommandInfo.aes_key_bytes);
    }

    private void excuteLogCommand(LockCommandInfo lockCommandInfo, ExtendedBluetoothDevice extendedBluetoothDevice) {
        operationType = OperationType.GET_OPERATE_LOG;
        // The timezone offset here is taken at the current time, not at lockCommandInfo.date.
        mTTLockAPI.getOperateLog(extendedBluetoothDevice, lockCommandInfo.version.toString(), lockCommandInfo.aes_key_bytes, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * 开门
     */
    public void open(final LockInfo lockInfo, final OnLockOperationListener listener) {
        // Command state is assigned inside onNext, so nothing is overwritten when BleUtils.onSetup
        // does not call onNext.
        BleUtils.onSetup(mContext, lockInfo.getKey().getLockMac(), listener, new OnNextListener() {
            @Override
            public void onNext() {
                lockCommandInfo = new LockCommandInfo(lockInfo);
                mListener = listener;
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        openInner();
                    }
                });
            }
        });
    }

    private void openInner() {
        operationType = OperationType.UNLOCK;
        // Arms the 30-second found-device timeout; it is cleared below when the lock is already
        // connected, because no connect is made then.
        connectTimes = System.currentTimeMillis();
        if (BluetoothLeService.getBluetoothLeService() == null) {
            mTTLockAPI.startBleService(mContext);
            // Gives the newly started service 200 ms on this worker thread before isConnected and
            // connect use it.
            SystemClock.sleep(200);
        }
        String mac = lockCommandInfo.mac;
        if (mTTLockAPI.isConnected(mac)) {
            connectTimes = 0;
            // On this path there is no device object, so null is passed and onDeviceConnected is
            // never reached.
            excuteOpenCommand(lockCommandInfo, null);
        } else {
            mTTLockAPI.connect(mac);
        }
    }

    /**
     * 删除门锁中的该密码
     */
    public void deleteKey(final LockInfo lockInfo, final String keyboardPwd, final OnLockOperationListener listener) {
        Log.d(tag, "deleteKey");
        BleUtils.onSetup(mContext, lockInfo.getKey().getLockMac(), listener, new OnNextListener() {
            @Override
            public void onNext() {
                Log.d(tag, "deleteKey onNext");
                lockCommandInfo = new LockCommandInfo(lockInfo);
                mListener = listener;
                lockCommandInfo.setKeyboardPwd(keyboardPwd);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(tag, "deleteKey onNext execute");
                        deleteKeyInner();
                    }
                });
            }
        });
    }

    /**
     * Same steps as openInner, but no connect start time is recorded, so the scan timeout is not
     * armed for this request.
     */
    private void deleteKeyInner() {
        operationType = OperationType.DELETE_ONE_KEYBOARDPASSWORD;
        if (BluetoothLeService.getBluetoothLeService() == null) {
            Log.d(tag, "deleteKey onNext mBluetoothLeService == null ");
            mTTLockAPI.startBleService(mContext);
            SystemClock.sleep(200);
        }
        String mac = lockCommandInfo.mac;
        if (mTTLockAPI.isConnected(mac)) {
            Log.d(tag, "deleteKey onNext execute isConnected");
            excuteDeleteKeyCommand(lockCommandInfo, null);
        } else {
            Log.d(tag, "deleteKey onNext execute connect");
            mTTLockAPI.connect(mac);
        }
    }

    public void addKeyboardPwd(final LockInfo lockInfo, int type, KeyboardPwdTimeLimitBean timeLimitBean,
                               final OnLockOperationListener listener) {
        // Both bounds are parsed with pattern "yyyy-MM-dd HH:mm:ss.SSS" into epoch milliseconds on
        // the caller's thread, before the Bluetooth setup begins.
        mStartDate = DateUtils.toDate(timeLimitBean.getStartDate(), "yyyy-MM-dd HH:mm:ss.SSS").getTime();
        mEndDate = DateUtils.toDate(timeLimitBean.getEndDate(), "yyyy-MM-dd HH:mm:ss.SSS").getTime();
        // Unlike open and deleteKey, state is set before BleUtils.onSetup, so it is replaced even
        // if setup never calls onNext.
        lockCommandInfo = new LockCommandInfo(lockInfo);
        this.mListener = listener;
        // The caller's type picks the command in onDeviceConnected; for example, ADD_FIXED_PWD (2)
        // sends the period password using mStartDate and mEndDate.
        operationType = type;
        prepare(lockInfo);
    }

    /**
     * Reuses prepare; the old and new passwords are read later from the lockCommandInfo built
     * here, through pwd and getNewPassword().
     */
    public void modifyKeyboardPwd(final LockInfo lockInfo, int type, final OnLockOperationListener listener) {
        lockCommandInfo = new LockCommandInfo(lockInfo);
        this.mListener = listener;
        this.operationType = type;
        prepare(lockInfo);
    }

    /**
     * Always calls connect, even when the lock is already connected (unlike openInner and
     * deleteKeyInner), so add and modify commands are sent only from onDeviceConnected.
     */
    private void prepare(final LockInfo lockInfo) {
        BleUtils.onSetup(mContext, lockInfo.getKey().getLockMac(), mListener, new OnNextListener() {
            @Override
            public void onNext() {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(tag, "prepare onNext execute");
                        if (BluetoothLeService.getBluetoothLeService() == null) {
                            Log.d(tag, "BluetoothLeService = null");
                            mTTLockAPI.startBleService(mContext);
                            SystemClock.sleep(200);
                        }
                        String mac = lockCommandInfo.mac;
                        Log.d(tag, "prepare onNext execute connect");
                        mTTLockAPI.connect(mac);
                    }
                });
            }
        });
    }

    /*添加长效密码*/
    private void executeAddPeriodKeyboardPasswordCommand(LockCommandInfo lockCommandInfo, ExtendedBluetoothDevice extendedBluetoothDevice) {
        Log.d(tag, "执行添加长效密码");
        String version = lockCommandInfo.version.toString();
        String adminPs = lockCommandInfo.adminPs;
        String unlockKey = lockCommandInfo.unlockKey;
        int lockFlagPos = lockCommandInfo.lockFlagPos;
        String aesKeyStr = lockCommandInfo.aes_key_bytes;
        int timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Sends the fixed password from the lock info with the window in mStartDate and mEndDate,
        // which addKeyboardPwd set; the offset is taken at the current instant.
        mTTLockAPI.addPeriodKeyboardPassword(extendedBluetoothDevice, 0, version, adminPs, unlockKey, lockFlagPos,
                lockCommandInfo.getLockInfo().getFixPwd(), mStartDate, mEndDate, aesKeyStr, timezoneOffset);
    }

    /*修改长期密码*/
    private void executeModifyPeriodKeyboardPasswordCommand(LockCommandInfo lockCommandInfo, ExtendedBluetoothDevice extendedBluetoothDevice) {
        String version = lockCommandInfo.version.toString();
        String adminPs = lockCommandInfo.adminPs;
        String unlockKey = lockCommandInfo.unlockKey;
        int lockFlagPos = lockCommandInfo.lockFlagPos;
        String aesKeyStr = lockCommandInfo.aes_key_bytes;
        int timezoneOffset = TimeZone.getDefault().getOffset(lockCommandInfo.date.getTime());
        // The window sent starts at the moment the connection is made and ends 1440000 ms later.
        long startDate = System.currentTimeMillis();
        long endDate = System.currentTimeMillis() + 1440000L;
        mTTLockAPI.modifyKeyboardPassword(extendedBluetoothDevice, 0, version, adminPs, unlockKey, lockFlagPos, 0,
                lockCommandInfo.pwd, lockCommandInfo.getNewPassword(), startDate, endDate, aesKeyStr, timezoneOffset);
    }

    /**
     * Called on the main thread at the end of every log-fetch callback, whether or not the fetch
     * succeeded.
     */
    public void resetBleLock() {
    }
}
