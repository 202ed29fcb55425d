/*
 * Drives a Bluetooth lock through the lockprotocol connector: it opens the door or sends sync
 * commands, then reads recent log records. Both public entry points pass through BleUtils.onSetup
 * and then queue work on a one-thread executor, so lock operations run one at a time in submission
 * order. Each operation creates a connector in the shared lockConnector field, sends one command
 * and posts the outcome through the Handler. On success it reads logs over the same connection
 * before disconnecting in finally. The instance is a lazily built singleton, so isReading, logList
 * and lockConnector are shared by every caller.
 */
package com.calveria.common.core.lock;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import cn.jalsavel.lockprotocol.BitConverter;
import cn.jalsavel.lockprotocol.BleLockConnector;
import cn.jalsavel.lockprotocol.LockCommGetLogList;
import cn.jalsavel.lockprotocol.LockCommGetLogResponse;
import cn.jalsavel.lockprotocol.LockCommOpen;
import cn.jalsavel.lockprotocol.LockCommOpenResponse;
import cn.jalsavel.lockprotocol.LockCommSyncPwd;
import cn.jalsavel.lockprotocol.LockCommSyncPwdResponse;
import cn.jalsavel.lockprotocol.LockException;
import cn.jalsavel.lockprotocol.LockTimeoutException;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.core.lock.error.JSError;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙智能锁操作类
 */
public class JSBleLock {
    private static final String tag = "JSBleLock";
    /**
     * Log reading stops once at least this many records are collected.
     */
    private static final short LOG_READ_SIZE = 5;

    private static JSBleLock mInstance;
    private BleLockConnector lockConnector;
    /**
     * Set by the log-read callback while more records are wanted. Each new operation clears it and
     * pauses 200 ms before starting.
     */
    private boolean isReading = false;
    /**
     * Holds hex strings of the log records collected for the current operation. It is cleared at
     * the start of each operation and serialized whole once reading stops.
     */
    private List<String> logList = new ArrayList<>();
    /**
     * Every listener callback is posted here, so listeners run on the looper of the thread that
     * built the singleton, not on the executor thread.
     */
    private Handler handler = new Handler();

    /**
     * One worker thread with an unbounded queue, so queued operations never overlap and run in
     * order. The discard policy drops a task silently only if the executor rejects it, as after
     * shutdown.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());

    private JSBleLock() {
    }

    /**
     * Double-checked creation under the class lock means concurrent first calls still build a
     * single instance.
     */
    public static JSBleLock getDefault() {
        if (mInstance == null) {
            synchronized (JSBleLock.class) {
                if (mInstance == null) {
                    mInstance = new JSBleLock();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开锁
     */
    public void open(final Activity activity, final LockInfo lockInfo, final OnLockOperationListener listener) {
        // The key's lock MAC selects the device. The listener is handed to the setup step, and the
        // open starts only when that step calls onNext.
        BleUtils.onSetup(activity, lockInfo.getKey().getLockMac(), listener, new OnNextListener() {
            @Override
            public void onNext() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A flag left true by an earlier log read is cleared, then 200 ms pass
                        // before this operation's log list is emptied.
                        if (isReading) {
                            isReading = false;
                            SystemClock.sleep(200);
                        }
                        logList.clear();
                        Log.d(tag, " JSBleLock 开始 开门操作 ");
                        openInner(activity, lockInfo, listener);
                    }
                });
            }
        });
    }

    /**
     * 在异步线程中开门，并读取日志
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void openInner(final Activity activity, final LockInfo lockInfo, final OnLockOperationListener listener) {
        LockCommOpenResponse openResp = null;
        try {
            Log.d(tag, " JSBleLock openInner 开始 开门操作 ");
            lockConnector = BleLockConnector.create(activity, lockInfo.getKey().getLockMac());

            BleLockConnector.setTimeOut(20);
            final String aesKeyStr = lockInfo.getKey().getAesKeyStr();
            // Only the text after the "OPEN/" marker is Base64-decoded into the AES key. For
            // "abcOPEN/XYZ", indexOf returns 3, so the substring starts at 8 and is "XYZ".
            byte[] aesKey = Base64.decode(aesKeyStr.substring(aesKeyStr.indexOf("OPEN/") + 5), Base64.DEFAULT);
            LockCommOpen open = new LockCommOpen(aesKey);
            openResp = (LockCommOpenResponse) lockConnector.send(open);
            // On success, onOperation(true) is posted first, and logs are then read on this worker
            // thread while the connection is still open.
            if (openResp.getResultCode() == JSError.SUCCESS.getErrorCode()) {
                Log.d(tag, " JSBleLock openInner 开始 开门操作 成功");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(true, null);
                    }
                });

                getPowerAndLog(activity, lockInfo, listener);
            } else {
                final LockCommOpenResponse finalOpenResp = openResp;
                Log.d(tag, " JSBleLock openInner 开始 开门操作 发送错误 ");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lock's result code is mapped through JSError to a message and
                        // reported as OPEN_DOOR_FAILD.
                        listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, JSError.getInstance(finalOpenResp.getResultCode()).getErrorMsg()));
                    }
                });
            }
        } catch (LockTimeoutException e) {
            // A timeout is reported as TIME_OUT with a fixed message asking the user to restart
            // Bluetooth or check the lock.
            Log.d(tag, " JSBleLock openInner 开始 开门操作 抛出超时异常");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.TIME_OUT, "没有找到蓝牙门锁，请重启手机蓝牙或检查门锁状态"));
                }
            });
        } catch (Exception e) {
            // Any other exception, including a failure in key decoding, becomes UNKHOWN with the
            // exception's message.
            Log.d(tag, " JSBleLock openInner 开始 开门操作 发送其他异常");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.UNKHOWN, e.getMessage()));
                }
            });
        } finally {
            // The log read above runs on this thread, so the link is released once it ends.
            if (lockConnector != null) {
                lockConnector.disconnect();
            }
        }
    }

    /**
     * 获取电量和日志
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void getPowerAndLog(final Activity activity, final LockInfo lockInfo, final OnLockOperationListener listener) {
        // Only logs are read here; nothing in this class calls onFetchPower.
        Log.d(tag, " getPowerAndLog ");

        getLog(activity, lockInfo, listener);
    }

    /**
     * 获取日志
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void getLog(final Activity activity, final LockInfo lockInfo, final OnLockOperationListener listener) {
        // Uses the shared lockConnector, so this must finish before the caller's finally
        // disconnects it. The callback gets each batch, and its return value tells the reader
        // whether to stop.
        LockCommGetLogList.getLogFromNewest(lockConnector, 0x00000000ffffffffL, LOG_READ_SIZE, new LockCommGetLogList.IResultCallback() {
            @Override
            public boolean getLogs(LockCommGetLogResponse logResp) {
                logList.addAll(getDetails(logResp.getLogRecord()));
                // Reading continues while the lock reports more logs and the list is shorter than
                // LOG_READ_SIZE.
                isReading = logResp.hasMoreLog() != 0 && logList.size() < LOG_READ_SIZE;
                // With LOG_READ_SIZE 5, batches of 3 and then 4 records with more pending give
                // sizes 3 (keep reading) and 7 (stop), and all 7 are sent. If reading stops with
                // an empty list, nothing is posted.
                if (!isReading && !logList.isEmpty()) {
                    final String logs = list2String(logList);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(tag, " 开门成功后删除待删钥匙，不管是否删除成功 ");
                            // The pending keyboard-password step through LockManager runs on the
                            // Handler thread before the logs reach the listener.
                            LockManager.getInstance().getPendKeyboardPwd(activity, lockInfo);
                            listener.onFetchLog(logs);
                        }
                    });
                }
                return !isReading;
            }
        });
    }

    /**
     * 同步锁命令
     */
    public void sync(final Activity activity, final LockInfo lockInfo, final String lockAddress, final byte[] cmd, final OnLockOperationListener listener) {
        // Follows the same flow as open, but the caller supplies the device address and the
        // command bytes, which are sent as a LockCommSyncPwd.
        BleUtils.onSetup(activity, lockAddress, listener, new OnNextListener() {
            @Override
            public void onNext() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isReading) {
                            isReading = false;
                            SystemClock.sleep(200);
                        }
                        logList.clear();
                        syncInner(activity, lockInfo, lockAddress, cmd, listener);
                    }
                });
            }
        });
    }

    /**
     * 同步密码等操作
     *
     * @param activity
     * @param lockAddress
     * @param cmd
     */
    private void syncInner(final Activity activity, final LockInfo lockInfo, String lockAddress, byte[] cmd, final OnLockOperationListener listener) {
        lockConnector = BleLockConnector.create(activity, lockAddress);
        LockCommSyncPwd pwd = new LockCommSyncPwd(cmd);
        // Only LockTimeoutException and LockException are turned into listener errors here.
        try {
            final LockCommSyncPwdResponse syncPwdResp = (LockCommSyncPwdResponse) lockConnector.send(pwd);
            if (syncPwdResp.getResultCode() == JSError.SUCCESS.getErrorCode()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success passes the lock's returned cipher as hex through the varargs, so
                        // the listener reads it from obj[0].
                        listener.onOperation(true, null, getExecCmdRet(syncPwdResp));
                    }
                });
                getPowerAndLog(activity, lockInfo, listener);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(false, new BleLockError(BleLockError.SYNC_BLE_FAILD, JSError.getInstance(syncPwdResp.getResultCode()).getErrorMsg()));
                    }
                });
            }

        } catch (LockTimeoutException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.TIME_OUT, e.getMessage()));
                }
            });
        } catch (LockException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.UNKHOWN, e.getMessage()));
                }
            });
        } finally {
            // Disconnects only after the log read that success triggers has returned on this
            // thread.
            lockConnector.disconnect();
        }
    }

    /**
     * 获取锁返回的ciphertext
     *
     * @param syncPwdResp
     * @return
     */
    private String getExecCmdRet(LockCommSyncPwdResponse syncPwdResp) {
        // A null response or a null cipher yields ""; otherwise the cipher bytes are converted to
        // hex with an empty separator.
        if (null == syncPwdResp) {
            return "";
        }
        if (syncPwdResp.getCmdCipher() == null) {
            return "";
        }
        return BitConverter.toHexString(syncPwdResp.getCmdCipher(), "");
    }

    /**
     * 获取日志信息
     */
    private List<String> getDetails(LockCommGetLogResponse.LogRecord[] logRecords) {
        // A null or empty array yields an empty list, so a batch without records adds nothing to
        // logList.
        List<String> list = new ArrayList<>();
        if (logRecords != null
                && logRecords.length > 0) {
            for (LockCommGetLogResponse.LogRecord logRecord : logRecords) {
                list.add(BitConverter.toHexString(logRecord.getLogBytes(), ""));
            }
        }
        return list;
    }

    /**
     * 日志列表转字符串
     *
     * @param list
     * @return
     */
    private static String list2String(List<String> list) {
        // The whole list becomes one string through GsonHelper, and that string is what onFetchLog
        // receives.
        return GsonHelper.createGsonString(list);
    }

    /**
     * 清除资源
     */
    public void release() {
    }

}
