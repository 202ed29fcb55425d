/*
 * Runs Bluetooth sessions with a lock through the cn.jalsavel.lockprotocol library. open sends an
 * open command built from the lock key, sync sends a password-sync command, and after a success
 * each of them reads recent log records. Both entry points wait for BleUtils.onSetup and then
 * queue the work on a one-thread executor, so sessions run one after another and share the
 * lockConnector, isReading and logList fields. Results reach the OnLockOperationListener through
 * the static Handler. Failures disconnect at once, and successful sessions disconnect when log
 * reading stops.
 */
package com.melvotro.unlocking.Common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;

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

public class JSBleLock {


    /**
     * Created on the first getDefault call, with the check repeated under the class lock.
     */
    private static JSBleLock mInstance;

    /**
     * Batch size requested from the lock, and also the total at which reading stops.
     */
    private static final short LOG_READ_SIZE = 5;//每次读取的log条数

    /**
     * Created when the class loads, so it uses that thread's Looper; listener calls are posted
     * here to leave the executor thread.
     */
    private static Handler handler = new Handler();

    private JSBleLock() {

    }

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
     * Replaced by each open or sync, and resetBleLock disconnects whichever connector is current.
     */
    private BleLockConnector lockConnector;

    /**
     * The log callback keeps this true while more records are expected, and a new session clears
     * it before it starts.
     */
    private boolean isReading = false;//是否正在读取log

    private List<String> logList = new ArrayList<>();

    /**
     * One worker and an unbounded queue, so tasks run strictly in submission order. Because the
     * queue never fills, the discard policy applies only after shutdown.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * 执行点击开门的字节码
     */
    public void open(final Context activity, final LockInfo lockInfo, final OnLockOperationListener listener) {
        //开启蓝牙后执行
        BleUtils.onSetup(activity, lockInfo.getKey().getLockMac(), listener, new OnNextListener() {
            @Override
            public void onNext() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // If a previous session still marks log reading as active, the flag is
                        // cleared and the worker waits 200 ms. Only then is the log list emptied
                        // and a new connection made.
                        if (isReading) {
                            isReading = false;
                            SystemClock.sleep(200);
                        }
                        logList.clear();
                        openInner(activity, lockInfo, listener);
                    }
                });
            }
        });
    }

    private void openInner(final Context context, LockInfo lockInfo, final OnLockOperationListener listener) {
        try {
            // The MAC and key both come from lockInfo.getKey(), which FastLockManager fills from
            // the server reply.
            lockConnector = BleLockConnector.create(context, lockInfo.getKey().getLockMac());
            String aesKeyStr = lockInfo.getKey().getAesKeyStr();
            // Keeps the text after the first "OPEN/" marker, so "XOPEN/abc" becomes "abc". Without
            // the marker, indexOf returns -1 and only the first four characters are dropped.
            aesKeyStr = aesKeyStr.substring(aesKeyStr.indexOf("OPEN/") + 5);
            final LockCommOpen open = new LockCommOpen(Base64.decode(aesKeyStr, Base64.DEFAULT));
            // Runs synchronously on the executor thread. A timeout arrives as
            // LockTimeoutException, which is caught before the general Exception handler.
            final LockCommOpenResponse openResp = (LockCommOpenResponse) lockConnector.send(open);
            // On success, the result is reported first and the connection stays open for the log
            // read. A failing code is mapped to its message through JSError, and the connection is
            // closed.
            if (openResp.getResultCode() == JSError.SUCCESS.getErrorCode()) {//成功
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(true, null);
                    }
                });
                getPowerAndLog(listener);
            } else {//指令执行失败
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(false, new BleLockError(BleLockError.OPEN_DOOR_FAILD, JSError.getInstance(openResp.getResultCode()).getErrorMsg()));
                    }
                });
                resetBleLock();
            }
        } catch (final LockTimeoutException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.TIME_OUT, e.getMessage()));
                }
            });
            resetBleLock();
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.UNKHOWN, e.getMessage()));
                }
            });
            resetBleLock();
        }
    }

    /**
     * 读取log记录
     *
     * @param listener
     */
    private void getPowerAndLog(OnLockOperationListener listener) {
        getLog(listener);
    }

    private void getLog(final OnLockOperationListener listener) {
        LockCommGetLogList.getLogFromNewest(lockConnector, 0xFFFFFFFFL, LOG_READ_SIZE, new LockCommGetLogList.IResultCallback() {
            @Override
            public boolean getLogs(LockCommGetLogResponse response) {
                logList.addAll(getDetails(response.getLogRecord()));
                // Reading continues while the lock reports more logs and the total is not exactly
                // five. For example, a first batch of 3 keeps reading, and a second batch of 2
                // brings the total to 5 and stops it.
                isReading = response.hasMoreLog() != 0 && logList.size() != LOG_READ_SIZE;
                // Logs are delivered once, as a single serialized string, and only when at least
                // one record was read.
                if (!isReading && !logList.isEmpty()) {
                    final String logs = list2String(logList);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFetchLog(logs);
                        }
                    });
                }
                if (!isReading) {
                    resetBleLock();
                }
                // Returns true once reading has stopped and the connection has been closed.
                return !isReading;
            }
        });
    }

    /**
     * Does nothing until a session has created a connector.
     */
    public void resetBleLock() {
        if (lockConnector != null) {
            lockConnector.disconnect();
        }
    }


    /**
     * 同步松界密码
     */
    public void sync(final Activity activity, final String lockMac, final byte[] cmd, final OnLockOperationListener listener) {
        BleUtils.onSetup(activity, lockMac, listener, new OnNextListener() {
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
                        syncInner(activity, lockMac, cmd, listener);
                    }
                });
            }
        });
    }

    /**
     * 同步松界密码实现
     */
    private void syncInner(final Activity activity, String lockMac, byte[] cmd, final OnLockOperationListener listener) {
        // The connector is created before the try block, so the catches below cover only the send
        // and the handling of its response.
        lockConnector = BleLockConnector.create(activity, lockMac);
        final LockCommSyncPwd pwd = new LockCommSyncPwd(cmd);
        try {
            final LockCommSyncPwdResponse syncPwdResp = (LockCommSyncPwdResponse) lockConnector.send(pwd);
            if (syncPwdResp.getResultCode() == JSError.SUCCESS.getErrorCode()) {//成功
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the listener also receives the response cipher as hex text,
                        // or an empty string when there is none, as its extra argument.
                        listener.onOperation(true, null, getExecCmdRet(syncPwdResp));
                    }
                });
                getPowerAndLog(listener);
            } else {//指令执行失败
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(false, new BleLockError(BleLockError.SYNC_BLE_FAILD, JSError.getInstance(syncPwdResp.getResultCode()).getErrorMsg()));
                    }
                });
                resetBleLock();
            }
        } catch (final LockTimeoutException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.TIME_OUT, e.getMessage()));
                }
            });
            resetBleLock();
        } catch (final LockException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.UNKHOWN, e.getMessage()));
                }
            });
            resetBleLock();
        }
    }

    /**
     * Returns hex text from BitConverter.toHexString, or an empty string when the response or its
     * cipher is null.
     */
    private String getExecCmdRet(LockCommSyncPwdResponse syncPwdResp) {
        if (syncPwdResp == null) {
            return "";
        }
        if (syncPwdResp.getCmdCipher() == null) {
            return "";
        }
        return BitConverter.toHexString(syncPwdResp.getCmdCipher(), "");
    }

    /**
     * Converts each record's bytes to hex text, keeping the order of the records; null or empty
     * input gives an empty list.
     */
    private List<String> getDetails(LockCommGetLogResponse.LogRecord[] records) {
        List<String> details = new ArrayList<>();
        if (records == null || records.length <= 0) {
            return details;
        }
        for (LockCommGetLogResponse.LogRecord record : records) {
            details.add(BitConverter.toHexString(record.getLogBytes(), ""));
        }
        return details;
    }

    /**
     * Turns the collected hex strings into one string through GsonHelper, for onFetchLog.
     */
    private static String list2String(List<String> logList) {
        return GsonHelper.createGsonString(logList);
    }

}
