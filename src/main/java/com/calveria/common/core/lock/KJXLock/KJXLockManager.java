/*
 * Drives keyboard-password operations on a KJX lock by chaining server requests and KJXBleLock
 * calls. Each entry method first calls init on KJXBleLock, starts a new TimerPiece bound to the
 * caller's listener, and fetches the lock's key data from the server. getKJXLockInfo then stores
 * the first key on the LockInfo and dispatches on an operation code. Add fetches a time limit,
 * writes to the lock and reports to the server; modify skips the time limit; both deletes sync
 * with the lock and then tell the server. The password and pending-key bean for deletes sit in
 * instance fields between the entry call and the dispatch, so they hold only the most recent
 * request's values.
 */
package com.calveria.common.core.lock.KJXLock;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.calveria.common.bean.CancelPwdRespVo;
import com.calveria.common.bean.KeyboardPwdTimeLimitBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.LockKeyVo;
import com.calveria.common.bean.PendKeyboardBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SetLongTimePwdBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.JSBleLock;
import com.calveria.common.core.lock.KJXBleLock;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.callback.OnOperationResultListener;
import com.calveria.common.core.lock.callback.SyncLockListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.utils.GsonHelper;

import java.util.List;

public class KJXLockManager {

    private final static String tag = "KJXLockManager";

    private static KJXLockManager mInstance;

    /**
     * Lazily created shared instance, synchronized on JSBleLock.class like the JS lock singletons.
     */
    public static KJXLockManager getInstance() {
        if (mInstance == null) {
            synchronized (JSBleLock.class) {
                if (mInstance == null) {
                    mInstance = new KJXLockManager();
                }
            }
        }

        return mInstance;
    }

    void addKeyboardPwd(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        initKJXBleLockAndStartTimer(activity, listener);

        // The key fetch uses the logged-in person id from AccountCache. The pending-key delete
        // uses the bean's customer id instead.
        getKJXLockInfo(activity, lockInfo, AccountCache.getPersonId(), USER_ADD_LONG_PWD, listener);
    }

    void deleteOneKeyboardPassword(Activity activity, LockInfo lockInfo, String keyboardPwd, OnOperationResultListener listener) {
        initKJXBleLockAndStartTimer(activity, listener);
        // Stored on the shared instance because delKJXLockKey reads it only after the asynchronous
        // key fetch returns. A second entry call before then replaces it.
        getInstance().mKeyboardPwd = keyboardPwd;
        getKJXLockInfo(activity, lockInfo, AccountCache.getPersonId(), USER_DEL_LONG_PWD, listener);
    }

    void deletePendKeyboardPassword(Activity activity, LockInfo lockInfo, PendKeyboardBean.ListPendKeyBean keyBoardBean, String keyboardPwd, OnOperationResultListener listener) {
        initKJXBleLockAndStartTimer(activity, listener);
        // Both fields must be set before getKJXLockInfo runs: its callback passes mPendKeyBean to
        // delKJXPendKeyPwd, and that delete reads mKeyboardPwd. The customer id becomes a String
        // by concatenation, so 1024 gives "1024".
        getInstance().mPendKeyBean = keyBoardBean;
        getInstance().mKeyboardPwd = keyboardPwd;
        getKJXLockInfo(activity, lockInfo, keyBoardBean.getCustomerId() + "", USER_DEL_PEND_LONG_PWD, listener);
    }

    void modifyOneKeyboardPwd(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        // Unlike add, modify fetches no time limit; after the key fetch it goes straight to
        // modifyKJXLockKey.
        initKJXBleLockAndStartTimer(activity, listener);

        getKJXLockInfo(activity, lockInfo, AccountCache.getPersonId(), USER_MODIFY_LONG_PWD, listener);
    }

    private void addKJXLockKey(Activity activity, LockInfo lockInfo, KeyboardPwdTimeLimitBean keyboardPwdTimeLimitBean, OnOperationResultListener listener) {
        // Reached only after getKeyboardTimeLimit gets a successful result with non-null data. The
        // server report runs only if the lock write succeeds.
        KJXBleLock.getDefault(activity).addKeyboardPwd(lockInfo, USER_ADD_LONG_PWD, keyboardPwdTimeLimitBean, new OnLockOperationListener() {
            @Override
            public void onOperation(boolean isSuccess, BleLockError error, Object... params) {
                Log.d(tag, "添加锁的结果 = " + isSuccess);

                if (!isSuccess) {
                    // error is read only on failure, so the lock callback must supply it whenever
                    // isSuccess is false.
                    Log.d(tag, "添加锁的结果 = 失败 调用失败回调 = " + error.getErrorMsg());

                    listener.onOperationFailure(error.getErrorMsg());
                } else {
                    Log.d(tag, "添加锁的结果 = 成功 告诉服务器添加密码成功");

                    sendSetKeyboardPwdToService(activity, lockInfo, listener);
                }
            }

            @Override
            public void onFetchLog(String logContent) {

            }

            @Override
            public void onFetchPower(int electricQuantity) {

            }
        });
    }

    private void delKJXLockKey(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        // Deletes mKeyboardPwd from the lock. Any server update happens only after the lock sync
        // succeeds.
        KJXBleLock.getDefault(activity).deleteKey(lockInfo, mKeyboardPwd, new SyncLockListener() {
            @Override
            protected void onSyncSuccess() {
                // When this flag is true (the old password is removed after a replacement), no
                // server call is made and the lock's success is reported directly.
                if (!AccountCache.getIsFirstAddNewThenDeleteOldKeyboardPwd()) {
                    deleteKeyOnline(activity, lockInfo, listener);
                } else {
                    listener.onOperationSucceess();
                }
            }

            @Override
            protected void onSyncFailure(BleLockError error) {
                // A null or empty error message is replaced by a fixed default text, so the caller
                // gets a readable failure message.
                listener.onOperationFailure(TextUtils.isEmpty(error.getErrorMsg()) ? "同步锁失败" : error.getErrorMsg());
            }

            @Override
            public void onFetchLog(String logContent) {

            }

            @Override
            public void onFetchPower(int electricQuantity) {

            }
        });
    }

    private void delKJXPendKeyPwd(Activity activity, LockInfo lockInfo, PendKeyboardBean.ListPendKeyBean pendKeyBean, OnOperationResultListener listener) {
        // Runs the same lock deletion as delKJXLockKey. After a lock success it always calls the
        // pending-password server delete, with no AccountCache flag check.
        KJXBleLock.getDefault(activity).deleteKey(lockInfo, mKeyboardPwd, new SyncLockListener() {
            @Override
            protected void onSyncSuccess() {
                Log.d(tag, "科技侠同步锁成功 ");

                deleteKJXPendKeyboardPwd(activity, lockInfo, pendKeyBean, listener);
            }

            @Override
            protected void onSyncFailure(BleLockError error) {
                Log.d(tag, "科技侠同步锁失败 = " + error.getErrorMsg());

                listener.onOperationFailure(TextUtils.isEmpty(error.getErrorMsg()) ? "同步锁失败" : error.getErrorMsg());
            }

            @Override
            public void onFetchLog(String logContent) {

            }

            @Override
            public void onFetchPower(int electricQuantity) {

            }
        });
    }

    private void modifyKJXLockKey(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        KJXBleLock.getDefault(activity).modifyKeyboardPwd(lockInfo, USER_MODIFY_LONG_PWD, new OnLockOperationListener() {
            @Override
            public void onOperation(boolean isSuccess, BleLockError error, Object... params) {
                if (!isSuccess) {
                    listener.onOperationFailure(error.getErrorMsg());
                } else {
                    sendSetKeyboardPwdToService(activity, lockInfo, listener);
                }
            }

            @Override
            public void onFetchLog(String logContent) {

            }

            @Override
            public void onFetchPower(int electricQuantity) {

            }
        });
    }

    /**
     * A successful server response is stored as JSON in AccountCache and then reported as success.
     * An unsuccessful result or a request failure is reported as failure.
     */
    private void sendSetKeyboardPwdToService(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        BusinessApis.customLongPwd(activity, lockInfo.getTdId(), lockInfo.getFixPwd(), false, new ResponesCallBack<ResultBean<SetLongTimePwdBean>>() {
            @Override
            public void onResposeResult(ResultBean<SetLongTimePwdBean> result) {
                if (!result.isSuccess()) {
                    listener.onOperationFailure(result.getMessage());
                    return;
                }
                // The cached result is written before the listener hears success, so AccountCache
                // already holds the new data when onOperationSucceess runs.
                AccountCache.setLongPwdResult(GsonHelper.createGsonString(result.getData()));

                listener.onOperationSucceess();
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                Log.d(tag, "告诉服务器添加密码成功 接口调用失败");

                listener.onOperationFailure(errorMsg);
            }
        });
    }

    private void deleteKeyOnline(Activity activity, LockInfo lockInfo, final OnOperationResultListener listener) {
        // Sends the person id stored on lockInfo, not the one from AccountCache, along with the
        // tdId.
        BusinessApis.deleteLockFixPwd(activity, lockInfo.getPersonId(), lockInfo.getTdId(), new ResponesCallBack<ResultBean<CancelPwdRespVo>>() {
            @Override
            public void onResposeResult(ResultBean<CancelPwdRespVo> result) {
                // This log runs before isSuccess is checked, so it prints even for an unsuccessful
                // result.
                Log.d(tag, "告诉服务器删除长效密码 成功：" + String.valueOf(result.getData()));

                if (result.isSuccess()) {
                    listener.onOperationSucceess();
                } else {
                    listener.onOperationFailure(result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                listener.onOperationFailure(errorMsg);
            }
        });
    }

    private void deleteKJXPendKeyboardPwd(Activity activity, LockInfo lockInfo, PendKeyboardBean.ListPendKeyBean pendKeyBean, final OnOperationResultListener listener) {
        // Only a successful server response counts as success here.
        BusinessApis.deletePendKeyboardPwd(activity, lockInfo.getTdId(), pendKeyBean.getCustomerId() + "", new ResponesCallBack<ResultBean<CancelPwdRespVo>>() {
            @Override
            public void onResposeResult(ResultBean<CancelPwdRespVo> result) {
                Log.d(tag, "科技侠删除待删钥匙调用的接口 成功 = " + result.getData());

                // An unsuccessful result returns early with its message, so success and failure
                // are never both reported.
                if (!result.isSuccess()) {
                    listener.onOperationFailure(result.getMessage());
                    return;
                }
                listener.onOperationSucceess();
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                listener.onOperationFailure(errorMsg);

                Log.d(tag, "科技侠删除待删钥匙调用的接口 失败 = " + errorMsg);
            }
        });
    }

    private void getKeyboardTimeLimit(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        BusinessApis.keyboardTimeLimit(activity, lockInfo.getTdId(), new ResponesCallBack<ResultBean<KeyboardPwdTimeLimitBean>>() {
            @Override
            public void onResposeResult(ResultBean<KeyboardPwdTimeLimitBean> result) {
                // An unsuccessful result and a successful one with null data both end as a failure
                // carrying the result message. Only a non-null limit reaches addKJXLockKey.
                if (!result.isSuccess() || result.getData() == null) {
                    listener.onOperationFailure(result.getMessage());
                    return;
                }
                Log.d(tag, "获取长效密码有效期 成功 result.getData() = " + result.getData().toString());

                addKJXLockKey(activity, lockInfo, result.getData(), listener);
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                Log.d(tag, "获取长效密码有效期 失败");

                listener.onOperationFailure(errorMsg);
            }
        });
    }


    private void initKJXBleLockAndStartTimer(Activity activity, OnOperationResultListener listener) {
        // init is called on KJXBleLock's default instance every time an operation starts. A new
        // TimerPiece is then created with 30 * 1000 = 30000 and 1000 and given the caller's
        // listener, so every entry call starts its own timer.
        KJXBleLock.getDefault(activity).init();

        TimerPiece timer = new TimerPiece(30 * 1000, 1000);
        timer.setTimerListener(listener);
        timer.start();
    }

    private void getKJXLockInfo(Activity activity, LockInfo lockInfo, String personId, int operationCode, final OnOperationResultListener listener) {
        BusinessApis.fetchLockInfo(activity, lockInfo.getTdId(), personId, new ResponesCallBack<ResultBean<List<LockKeyVo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<LockKeyVo>> result) {
                // Only the first key in the list is used. An unsuccessful, null or empty list
                // fails with the result message, while a null first element fails with a fixed
                // text.
                if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                    Log.d(tag, "获取锁信息 data size = " + result.getData().size());

                    LockKeyVo lockKeyVo = result.getData().get(0);

                    if (lockKeyVo == null) {
                        listener.onOperationFailure("获取门锁信息失败");
                    } else {
                        // The fetched key is stored on lockInfo before dispatch, because each lock
                        // operation below takes lockInfo and no separate key.
                        lockInfo.setKey(lockKeyVo);

                        Log.d(tag, "lockKeyVo = " + lockKeyVo.toString());

                        // An operationCode matching none of the four constants takes no branch, so
                        // in that case the listener gets no call from here.
                        if (operationCode == USER_ADD_LONG_PWD) {
                            Log.d(tag, "执行 添加锁长效密码");
                            getKeyboardTimeLimit(activity, lockInfo, listener);
                        } else if (operationCode == USER_MODIFY_LONG_PWD) {
                            Log.d(tag, "执行 修改锁长效密码");
                            modifyKJXLockKey(activity, lockInfo, listener);
                        } else if (operationCode == USER_DEL_LONG_PWD) {
                            Log.d(tag, "执行 删除锁长效密码");

                            delKJXLockKey(activity, lockInfo, listener);
                        } else if (operationCode == USER_DEL_PEND_LONG_PWD) {
                            Log.d(tag, "执行 删除待删钥匙");
                            // Reads the field rather than a parameter, so it uses whatever
                            // deletePendKeyboardPassword last stored.
                            delKJXPendKeyPwd(activity, lockInfo, mPendKeyBean, listener);
                        }
                    }
                } else {
                    Log.d(tag, "获取锁信息为空 = " + result.getMessage());

                    listener.onOperationFailure(result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                Log.d(tag, "获取锁信息失败 = " + errorMsg);

                listener.onOperationFailure(errorMsg);
            }
        });
    }

    /**
     * Both carry data across the asynchronous key fetch. deleteOneKeyboardPassword sets only
     * mKeyboardPwd, so mPendKeyBean can still hold an earlier bean, and only the pending flow
     * reads that bean.
     */
    private PendKeyboardBean.ListPendKeyBean mPendKeyBean;
    private String mKeyboardPwd;
    // 获取锁信息后要执行的操作类型
    private static final int USER_DEL_PEND_LONG_PWD = 0x0005;
    private static final int USER_DEL_LONG_PWD = 0x0004;
    /**
     * USER_ADD_LONG_PWD and USER_MODIFY_LONG_PWD are also passed to KJXBleLock calls, so their
     * values reach that class as well as the dispatch in getKJXLockInfo.
     */
    private static final int USER_MODIFY_LONG_PWD = 0x0003;
    private static final int USER_ADD_LONG_PWD = 0x0002;
}
