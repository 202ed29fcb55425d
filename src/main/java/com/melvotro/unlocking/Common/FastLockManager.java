/*
 * Runs one door-opening attempt for a lock and reports the outcome through
 * OnOperationResultListener. The public openDoor turns the outcome into EventBus OpenRoomStatus
 * events. It then runs a fixed chain: a Bluetooth check, a face-verification token request, then
 * facePass, which stores the listener and a fresh MyHandler in the singleton's fields before
 * openDoorByOnline picks a path. Platform type "2" goes to the HereLinkAPI instruction. Other
 * locks first ask the server through BusinessApis.openTheDoor; the key and command it returns are
 * copied into the LockInfo, which is cached and handed to KJXBleLock, JSBleLock or LockAPI by lock
 * model. Because the listener and handler are instance fields, a new attempt replaces the ones
 * that a pending attempt will call back into.
 */
package com.melvotro.unlocking.Common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvotro.aliyun.face.model.VerifyTokenMo;
import com.melvotro.bleprotocol.LockAPI;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.unlocking.callback.OnNextListener;
import com.melvotro.unlocking.utils.BleUtils;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.LockOperaResult;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.LockInfoCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.KJXBleLock;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.utils.FastUnLockingSPUtil;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.ToastUtils;
import com.calveria.common.utils.UIUtils;

import java.lang.ref.WeakReference;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.api.HereLinkAPI;
import link.here.btprotocol.api.UserReqCmdEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 门锁开门逻辑
 *
 * @Package com.melvotro.unlocking.Common
 */

public class FastLockManager {

    private static final String TAG = "FAST_UNLOCKING : " + "FastLockManager : ";
    //记录电量和log读取的状态（有数值的时候为1 ，没数值的时候为0 或者为空）
    private static int SYNC_POWER_TAG = 0;
    /**
     * The power and log callbacks set these tags to 1, and their bitwise AND is sent as the
     * message code, so the code is 1 only once both have arrived. For example, power arriving
     * first sends 1 & 0 = 0, and the log arriving next sends 1 & 1 = 1.
     */
    private static int SYNC_LOG_TAG = 0;

    //开门操作回馈监听
    private OnOperationResultListener listener;

    /**
     * 低压提示阈值
     */
    private static final int LOW_BATTERY_KJX = 20; //金石星
    /**
     * Only values strictly below a threshold trigger onShowLowPower: under 20 on the KJXBleLock
     * path and under 30 on the JSBleLock path, so a power of exactly 20 on the first path does not
     * warn.
     */
    private static final int LOW_BATTERY_JS = 30; //松计

    /**
     * facePass recreates this on every call, and the power and log callbacks send to whichever
     * instance is current at the time.
     */
    private MyHandler myHandler;//电量和log读取完成后的Handler


    /**
     * Bound to the main looper so that LockAPI results, which may arrive on another thread, are
     * handled on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /************************************   单例区   ************************************/
    private static class SingletonHolder {
        /**
         * The JVM initialises this holder class lazily and only once, so the instance is built on
         * the first getInstance call.
         */
        private static final FastLockManager INSTANCE = new FastLockManager();
    }

    private FastLockManager() {

    }

    public static final FastLockManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts an attempt and converts its outcome into an OpenRoomStatus event carrying isNotif and
     * position, so the caller gets results through EventBus rather than through a callback of its
     * own.
     */
    public void openDoor(Context context, LockInfo lockInfo, final boolean isNotif, final int position) {
        openDoor(context, lockInfo, new FastLockManager.OnOperationResultListener() {
            @Override
            public void onOperationSucceess() {
                Log.d(TAG, "开门成功 ");
                // On success the event carries no message, and the time is then stored in whole
                // seconds cast to int; for example, 1700000000123 ms becomes 1700000000.
                EventBus.getDefault().post(new Event.OpenRoomStatus(
                        "widget_locks_status_success",
                        isNotif, position, null));
                //记录开门时间
                FastUnLockingSPUtil.setValue("lastOpenDoorSucessTime", ((int) (System.currentTimeMillis() / 1000)));
            }

            @Override
            public void onOperationFailure(String message) {
                // A null or empty failure message is replaced by the default failure text, so
                // subscribers always receive a non-empty message.
                String errorMessage = TextUtils.isEmpty(message) ? "开门失败" : message;
                EventBus.getDefault().post(new Event.OpenRoomStatus(
                        "widget_locks_status_fail",
                        isNotif, position, errorMessage));
            }

            // Low-power warnings are dropped on this path.
            @Override
            public void onShowLowPower(int power) {
            }
        });
    }

    /****************************************  开门  ****************************************/
    private void openDoor(final Context activity, final LockInfo lockInfo,
                          final OnOperationResultListener listener) {
        //判断蓝牙权限
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
            // The chain continues only once BleUtils.needBleOpenFirst reports ready for this lock
            // model; otherwise its error message ends the attempt as a failure.
            @Override
            public void onNext() {
                //如果包含人脸权限，进行人脸识别接口调用，根据不同的code值做处理
                openAliFace(activity, lockInfo, listener);
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onOperationFailure(errorMsg);
                Log.d(TAG, "onFail() 152 : errorMsg : " + errorMsg);
            }
        });
    }

    /**
     * 打开阿里人脸
     * 1无权限、2需要人脸，其他走正常开门流程
     */
    private void openAliFace(final Context context, final LockInfo lockInfo, final OnOperationResultListener listener) {
        // Asks the server whether face verification is needed. An empty or unsuccessful reply and
        // a request failure both fall through to facePass, so a token-service failure does not
        // stop the opening.
        BusinessApis.getVerifyToken(context, 0, lockInfo.getRoomId(), lockInfo.getPersonId(), lockInfo.getTdId(),
                new ResponesCallBack<ResultBean<VerifyTokenMo>>() {
                    @Override
                    public void onResposeResult(ResultBean<VerifyTokenMo> bean) {
                        if (bean == null || !bean.isSuccess() || bean.getData() == null) {
                            facePass(lockInfo, context, listener);
                            return;
                        }
                        String doorStatusCode = bean.getData().getDoorStatusCode();
                        // Code "2" stores the token and ticket id on lockInfo and opens the face
                        // page with it. The listener gets no result here, so the outcome depends
                        // on that page.
                        if ("2".equals(doorStatusCode)) {
                            lockInfo.setAliyunToken(bean.getData().getToken());
                            lockInfo.setTicketBid(bean.getData().getTicketBid());
                            //弹出人脸识别界面
                            UIHelper.showMain2Page("go.app.page:com.melvotro.aliyun.face", lockInfo);
                            return;
                        }
                        // Code "1" means no permission: the listener gets the "noErrorMessage"
                        // marker, and the server's message is shown in a dialog instead.
                        if ("1".equals(doorStatusCode)) {
                            //无权限
                            listener.onOperationFailure("noErrorMessage");
                            UIHelper.showMain2Dialog("go.app.page:com.melvotro.dialog", bean.getMessage());
                            return;
                        }
                        //正常流程开门
                        facePass(lockInfo, context, listener);
                    }

                    @Override
                    public void onRequestFailure(int code, String message) {
                        //若阿里人脸请求失败，正常流程开门
                        facePass(lockInfo, context, listener);
                    }
                });
    }

    /**
     * This must run before any path that uses listener or myHandler, since both are assigned here.
     * Model "02" also initialises KJXBleLock here, before the server request.
     */
    private void facePass(LockInfo lockInfo, Context context, OnOperationResultListener listener) {
        //判断锁的类型
        if ("02".equals(lockInfo.getLockModel())) {
            KJXBleLock.getDefault(context).init();
        }
        this.listener = listener;
        //初始化Handler
        myHandler = new MyHandler(this);
        openDoorByOnline(context, lockInfo);
    }

    /**
     * 智能锁 电子密码锁开门逻辑
     */
    private void openProLock(LockInfo lockInfo, Context activity) {
        // The MAC is checked first because every path below addresses the lock by it.
        if (TextUtils.isEmpty(lockInfo.getLockmac())) {
            listener.onOperationFailure("lock mac 为空");
            return;
        }
        // proExecOthersLock may have set platform type "2" from the server reply, so such locks
        // are re-routed to the HereLinkAPI path here.
        if ("2".equals(lockInfo.getPlatformType())) {
            proExecHerelink20Lock(activity, lockInfo);
            return;
        }
        // resultCode 1 means the door opened; any other code is a failure carrying the lock's
        // message, and both outcomes are reported to the server.
        LockAPI.openLock(lockInfo.getLockmac(), lockInfo.getOpenCommand(), new LockCmdExecuteCallBack() {
            @Override
            public void result(final int resultCode, final String message) {
                //耗时操作如果在子线程执行需要返回主线程处理界面
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            //开门成功
                            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(), "开门操作 成功", Toast.LENGTH_LONG);
                            notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                            listener.onOperationSucceess();
                        } else {
                            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(), "开门失败:" + message, Toast.LENGTH_LONG);
                            notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, message);
                            String messageStr = TextUtils.isEmpty(message) ? "开门失败" : message;
                            listener.onOperationFailure(messageStr);
                        }
                        // Runs after either branch and sends the sequence number with the raw
                        // result code as text; for example, code 0 is sent as "0".
                        BusinessApis.notifyLockResult(lockInfo.getSeqNum(), resultCode + "");
                    }
                });
            }
        });
    }

    /************   智能锁开门网络请求    ************/
    private void openDoorByOnline(final Context context, final LockInfo lockInfo) {
        // Platform type "2" skips the server open request and goes straight to the HereLinkAPI
        // instruction.
        if ("2".equals(lockInfo.getPlatformType())) {
            proExecHerelink20Lock(context, lockInfo);
            return;
        }
        proExecOthersLock(context, lockInfo);
    }

    /**
     * 搜吧2.0 智能锁
     */
    private void proExecHerelink20Lock(final Context context, final LockInfo lockInfo) {
        // Control "1" blocks opening. The control message, or the default text when it is empty,
        // is shown as a toast, and the attempt fails without contacting the lock.
        if ("1".equals(lockInfo.getControl())) {
            UIUtils.showToast(TextUtils.isEmpty(lockInfo.getControlMessage()) ? "开门失败" : lockInfo.getControlMessage());
            listener.onOperationFailure("开门失败");
            return;
        }
        // Sends the open instruction with the account's id and the lock's id and MAC. Result code
        // 1 is success, and the waiting dialog is hidden in both outcomes.
        HereLinkAPI.execBasicInstruct(context, AccountCache.getHuid(),
                lockInfo.getLockid(), lockInfo.getLockmac(), UserReqCmdEnum.open, new LockApiExecuteCallBack<Object>() {
                    @Override
                    public void result(int resultCode, String msg, Object object) {
                        UIHelper.hideWaitingDialog();
                        if (resultCode == 1) {
                            listener.onOperationSucceess();
                        } else {
                            listener.onOperationFailure(msg);
                        }
                    }
                });
    }

    /**
     * 其他锁执行开门
     */
    private void proExecOthersLock(final Context activity, final LockInfo lockInfo) {
        BusinessApis.openTheDoor(activity, lockInfo.getPersonId(), lockInfo.getTdId(), lockInfo.isOwner(),
                new ResponesCallBack<ResultBean<LockOperaResult>>() {
                    @Override
                    public void onResposeResult(ResultBean<LockOperaResult> result) {
                        // An unsuccessful reply or missing data shows the server's message as a
                        // toast but passes the fixed failure text to the listener.
                        if (!result.isSuccess() || result.getData() == null) {
                            String message = TextUtils.isEmpty(result.getMessage()) ? "开门失败" : result.getMessage();
                            UIUtils.showToast(message);
                            listener.onOperationFailure("开门失败");
                            Log.d(TAG, "开门失败");
                            return;
                        }
                        // An explicit false with door status "4" means no permission: the dialog
                        // shows the server's remark, and the listener gets the "noErrorMessage"
                        // marker.
                        if (result.getData().getSuccess() != null && !result.getData().getSuccess()) {
                            if (TextUtils.equals("4", result.getData().getDoorStatusCode())) {
                                //弹出无权限提示
                                UIHelper.hideWaitingDialog();
                                listener.onOperationFailure("noErrorMessage");
                                UIHelper.showMain2Dialog("go.app.page:com.melvotro.dialog", result.getData().getRemark());
                                return;
                            }
                        }
                        // Any non-null success flag is taken as the final answer, so no Bluetooth
                        // step follows. False with a status other than "4", for example "3", ends
                        // with the command-sent notice.
                        if (result.getData().getSuccess() != null) {
                            UIHelper.hideWaitingDialog();
                            if (result.getData().getSuccess()) {
                                listener.onOperationSucceess();
                            } else {
                                listener.onOperationFailure("指令已发送，请确认门锁状态。");
                            }
                            return;
                        }

                        // A missing key ends the attempt only for locks that need one; models "07"
                        // and "08" and platform type "2" carry on without it.
                        if (!"08".equals(lockInfo.getLockModel())
                                && !"07".equals(lockInfo.getLockModel())
                                && !"2".equals(lockInfo.getPlatformType())
                                && result.getData().getKey() == null) {
                            listener.onOperationFailure("开门失败");
                            Log.d(TAG, "result.getData().getKey() is null ");
                            return;
                        }
                        // Copies the server's log id, model, key, time, command, sequence number
                        // and platform type onto lockInfo, using empty strings for missing text,
                        // and caches the result under the tdId. The dispatch below reads these
                        // updated values, not the ones the caller passed in.
                        lockInfo.setLogId(StringUtils.toString(result.getData().getLogId()));
                        lockInfo.setLockModel(StringUtils.toString(result.getData().getLockModel()));
                        lockInfo.setKey(result.getData().getKey());
                        lockInfo.setTime(result.getTime());
                        lockInfo.setOpenCommand(TextUtils.isEmpty(result.getData().getOpenCommand()) ? "" : result.getData().getOpenCommand());
                        lockInfo.setSeqNum(TextUtils.isEmpty(result.getData().getSeqNum()) ? "" : result.getData().getSeqNum());
                        lockInfo.setPlatformType(!TextUtils.isEmpty(result.getData().getPlatformType()) ? result.getData().getPlatformType() : "");
                        LockInfoCache.save(lockInfo.getTdId(), lockInfo);

                        // 02金石星 04松界，其他是智能锁
                        if ("02".equals(lockInfo.getLockModel())) {
                            openKJXBySDK(activity, lockInfo);
                        } else if ("04".equals(lockInfo.getLockModel())) {
                            openJSBySDK(activity, lockInfo);
                        } else if ("08".equals(lockInfo.getLockModel())
                                || "07".equals(lockInfo.getLockModel())
                                || "2".equals(lockInfo.getPlatformType())) {
                            openProLock(lockInfo, activity);
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String errorMessage) {
                        // A request failure shows its error message as a toast but reports the
                        // fixed failure text.
                        UIUtils.showToast(errorMessage);
                        listener.onOperationFailure("开门失败");
                    }
                });
    }


    /****************************************  金石星  ****************************************/
    /**
     * 金石星开门流程
     */
    private void openKJXBySDK(final Context activity, final LockInfo lockInfo) {

        // On failure the lock's error message goes both to the server feedback and to the
        // listener, with the default text used when the message is empty.
        KJXBleLock.getDefault(activity).open(lockInfo, new OnLockOperationListener() {
            @Override
            public void onOperation(boolean result, BleLockError error, Object... objects) {
                if (result) {
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                    listener.onOperationSucceess();
                } else {
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, error.getErrorMsg());
                    String message = TextUtils.isEmpty(error.getErrorMsg()) ? "开门失败" : error.getErrorMsg();
                    listener.onOperationFailure(message);
                }
            }

            @Override
            public void onFetchPower(int power) {
                // Only power under 20 triggers the warning, but the power is stored on lockInfo
                // whatever its value.
                if (power < LOW_BATTERY_KJX) {
                    listener.onShowLowPower(power);
                }
                //记录电量
                lockInfo.setPower(power);
                SYNC_POWER_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }

            @Override
            public void onFetchLog(String log) {
                //记录日志
                lockInfo.setLog(log);
                SYNC_LOG_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }
        });
    }

    /****************************************  松计  ****************************************/
    /**
     * 松计开门并设置时间
     *
     * @param context
     */
    private void openJSBySDK(final Context context, final LockInfo lockInfo) {
        // Both method names lead to the same JSBleLock.open call.
        openJSBySDKAndSetTime(context, lockInfo);
    }

    private void openJSBySDKAndSetTime(final Context activity, final LockInfo lockInfo) {
        // Result handling matches the KJXBleLock path, but the low-power threshold is 30, and
        // JSBleLock delivers these callbacks through its own Handler.
        JSBleLock.getDefault().open(activity, lockInfo, new OnLockOperationListener() {
            @Override
            public void onOperation(boolean result, BleLockError error, Object... objects) {
                if (result) {
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                    listener.onOperationSucceess();
                } else {
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, error.getErrorMsg());
                    String message = TextUtils.isEmpty(error.getErrorMsg()) ? "开门失败" : error.getErrorMsg();
                    listener.onOperationFailure(message);
                }
            }

            @Override
            public void onFetchPower(int power) {
                if (power < LOW_BATTERY_JS) {
                    listener.onShowLowPower(power);
                }
                //记录电量
                lockInfo.setPower(power);
                SYNC_POWER_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);

            }

            @Override
            public void onFetchLog(String log) {
                //记录日志
                lockInfo.setLog(log);
                SYNC_LOG_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }
        });
    }

    /**
     * 通知 后台 开门结果 : 成功/ 失败
     *
     * @param context
     * @param logId
     * @param result
     * @param errorMessage 失败原因
     */
    private void notifyOpenDoorFeedback(Context context, String logId, boolean result, String errorMessage) {
        // Reports the outcome for this log id and passes null as the callback, so nothing here
        // handles the server's reply.
        BusinessApis.notifyOpenDoorResult(context, logId, result, errorMessage, null);
    }

    /****************************************  开门回调  ****************************************/
    public interface OnOperationResultListener {
        /**
         * Failure can receive the "noErrorMessage" marker when a permission dialog has already
         * been shown.
         */
        void onOperationSucceess();

        void onOperationFailure(String message);

        void onShowLowPower(int power);
    }

    /****************************************  电量和Log  ****************************************/
    private static class MyHandler extends Handler {

        /**
         * Weak so that a queued message does not keep the manager reachable.
         */
        private final WeakReference<FastLockManager> managerWeakReference;

        private MyHandler(FastLockManager manager) {
            this.managerWeakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns if the manager has been collected. Otherwise msg.what carries the
            // power-and-log AND, which is 1 once both have arrived.
            FastLockManager manager = managerWeakReference.get();
            if (manager == null) return;
            int tag = msg.what;
        }
    }
}
