/*
 * Runs the sync step for a JS lock. It sends a command held in the lock info to the lock over
 * Bluetooth and, if that succeeds, tells the server that the work sheet is done. syncJSLockCmd
 * hands the MAC and command bytes to sync, which queues syncInner on a one-thread executor only
 * from the callback given to BleUtils.onSetup, so lock exchanges run off the main thread one after
 * another. syncInner posts every outcome back through a main-looper Handler, so the
 * OnLockOperationListener, and after it notifyJS and the caller's listener, run on the main
 * thread. notifyJS records a pending sheet key in DoorLockCache and calls the server; it clears
 * the key and broadcasts a room-locks refresh only when the server reports success.
 */
package com.calveria.common.core.lock.JSLock;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jalsavel.lockprotocol.BitConverter;
import cn.jalsavel.lockprotocol.BleLockConnector;
import cn.jalsavel.lockprotocol.LockCommSyncPwd;
import cn.jalsavel.lockprotocol.LockCommSyncPwdResponse;
import cn.jalsavel.lockprotocol.LockException;
import cn.jalsavel.lockprotocol.LockTimeoutException;

import com.calveria.common.bean.Event;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.JalsavelSheetBean;
import com.calveria.common.core.cache.DoorLockCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.JSBleLock;
import com.calveria.common.core.lock.JSLock.listener.OnJSLockOperationResultListener;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.core.lock.error.JSError;
import com.calveria.common.core.lock.util.BleUtils;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class JSLockManager {

    private final static String tag = "JSLockManager";

    /**
     * Lazily created shared instance. getInstance synchronizes on JSBleLock.class, the same
     * monitor that JSLockUtils and KJXLockManager use for their own instances.
     */
    private static JSLockManager mInstance;

    public static JSLockManager getInstance() {
        if (mInstance == null) {
            synchronized (JSBleLock.class) {
                if (mInstance == null) {
                    mInstance = new JSLockManager();
                }
            }
        }

        return mInstance;
    }

    private JSLockManager() {

    }

    /**
     * Bound to the main looper, so results posted through it reach listeners on the main thread
     * rather than on the executor thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //单线程线程池 拥有 1个线程
    private ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());


    /**
     * 与榉树锁同步命令, 成功后通知工单完成
     */
     void syncJSLockCmd(Activity activity, LockInfo lockInfo, OnJSLockOperationResultListener listener) {
        Log.d(tag, " 开始同步 JS命令 JSLockManager syncJSLockCmd");
        // This catch only covers exceptions thrown on the calling thread, such as one raised while
        // reading the sync key. Failures during the Bluetooth exchange arrive through onOperation
        // instead.
        try {
            sync(activity, lockInfo.getJsSyncKey().getMac(), lockInfo.getJsSyncKey().getCmdBytes(), new OnLockOperationListener() {
                @Override
                public void onOperation(boolean isSuccess, BleLockError error, Object... params) {
                    Log.d(tag, "榉树锁 与锁同步  是否 成功 = " + isSuccess);
                    if (isSuccess) {
                        // The success path of syncInner always passes exactly one String, the text
                        // from getExecCmdRet, so params[0] is the result that gets sent to the
                        // server. That String can be empty.
                        if (params != null && params.length > 0) {
                            notifyJS(activity, lockInfo.getJsSyncKey().getSheetId(), params[0].toString(), listener);
                        }
                    } else {
                        // Every failure path in syncInner builds a new BleLockError, so error is
                        // set whenever isSuccess is false.
                        listener.onOperationFailure(error.getErrorMsg());
                    }
                }

                @Override
                public void onFetchLog(String logContent) {

                }

                @Override
                public void onFetchPower(int electricQuantity) {

                }
            });
        } catch (Exception e) {
            Log.d(tag, "榉树锁 与锁同步 失败并抛出异常 = " + e.getMessage());

            Log.d(tag, "e:" + e.getMessage());
            listener.onOperationFailure(e.getMessage());
        }
    }

    /**
     * 榉树锁 同步命令
     * @param activity
     * @param mac
     * @param cmdBytes
     * @param listener
     */
    private void sync(Activity activity, String mac, byte[] cmdBytes, OnLockOperationListener listener) {
        // The exchange is queued only from the callback that onSetup receives, so nothing reaches
        // the executor unless onSetup runs that callback.
        BleUtils.onSetup(activity, mac, listener, () ->
                executor.execute(() -> syncInner(activity, mac, cmdBytes, listener)));
    }


    private void syncInner(Activity activity, String mac, byte[] cmdBytes, OnLockOperationListener listener) {
        // A new connector is created for each exchange. send returns the response directly, so the
        // exchange holds the executor's single thread until it answers or throws.
        final BleLockConnector connector = BleLockConnector.create(activity, mac);
        LockCommSyncPwd pwd = new LockCommSyncPwd(cmdBytes);
        try {
            LockCommSyncPwdResponse syncPwdResp = (LockCommSyncPwdResponse) connector.send(pwd);
            // Success means a result code equal to JSError.SUCCESS. Any other code becomes a
            // SYNC_BLE_FAILD error whose message JSError.getInstance looks up from that code.
            if (syncPwdResp.getResultCode() == JSError.SUCCESS.getErrorCode()) {
                Log.d(tag, "JSLockManager syncInner 榉树锁 与锁同步 通信 成功");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(true, null, getExecCmdRet(syncPwdResp));
                    }
                });
            } else {
                Log.d(tag, "JSLockManager syncInner 榉树锁 与锁同步 通信 失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperation(false, new BleLockError(BleLockError.SYNC_BLE_FAILD, JSError.getInstance(syncPwdResp.getResultCode()).getErrorMsg()));
                    }
                });
            }
        } catch (LockTimeoutException e) {
            // A timeout is reported as TIME_OUT and any other LockException as UNKHOWN. Both carry
            // the exception message and are posted to the main thread like the other outcomes.
            Log.d(tag, "JSLockManager syncInner 榉树锁 与锁同步 通信 抛出超时异常");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.TIME_OUT, e.getMessage()));
                }
            });

        } catch (LockException e) {
            Log.d(tag, "JSLockManager syncInner 榉树锁 与锁同步 通信 抛出LockException异常");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOperation(false, new BleLockError(BleLockError.UNKHOWN, e.getMessage()));
                }
            });
        }
    }


    /**
     * Returns the response cipher as text from BitConverter.toHexString with an empty separator
     * argument. It returns an empty string when the response or its cipher is null, and that empty
     * string is still treated as a successful sync and sent to the server.
     */
    private String getExecCmdRet(LockCommSyncPwdResponse syncPwdResp) {
        if (syncPwdResp == null) {
            return "";
        }
        if (syncPwdResp.getCmdCipher() == null) {
            return "";
        }

        Log.d(tag, "LockCommSyncPwdResponse:" + syncPwdResp.getCmdName() + "CmdCipher:"
                + Arrays.toString(syncPwdResp.getCmdCipher()) + "ResultCode:"
                + syncPwdResp.getResultCode());
        return BitConverter.toHexString(syncPwdResp.getCmdCipher(), "");
    }


    private void notifyJS(Activity activity, String sheetId, String result, OnJSLockOperationResultListener listener) {
        Log.d(tag, "sheetId = " + sheetId + ";result = " + result);

        // For example, sheetId "S1" and result "AB12" give the key "S1#AB12". The key is added
        // before the request and removed only after a successful response, so it stays cached
        // after an unsuccessful response or a request failure.
        final String key = sheetId + "#" + result;
        DoorLockCache.getInstance(activity).add(key);
        BusinessApis.notify_JUSHU_hasFinished_A_Business(activity, sheetId, result, new ResponesCallBack<ResultBean<JalsavelSheetBean>>() {
            @Override
            public void onResposeResult(ResultBean<JalsavelSheetBean> result) {
                if (result.isSuccess()) {
                    Log.d(tag, "通知工单完成 成功");

                    // The caller is told of success first; only then is the cache entry removed
                    // and SendRefreshRoomLocksEvent posted on the default EventBus.
                    listener.onOperationSuccess();

                    DoorLockCache.getInstance(activity).remove(key);
                    EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                } else {
                    Log.d(tag, "通知工单完成 失败");

                    // The error code and message are joined with no separator, so code "500" and
                    // message "busy" give "500busy".
                    listener.onOperationFailure(result.getErrorCode() + result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                Log.d(tag, "通知工单完成 失败");

                listener.onOperationFailure(errorMsg);
            }
        });
    }
}
