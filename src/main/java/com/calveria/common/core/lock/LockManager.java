/*
 * Runs the app's door-lock actions: opening and closing, fetching temporary and long-term
 * passwords, and deleting long-term and pending keypad passwords. Each action is routed by the
 * lock's platform type and model code to a server call, a Bluetooth SDK call, or a server call
 * followed by a Bluetooth sync. Many flows first pass showEntrance, which skips identity checks
 * for five minutes after a fingerprint or password pass and otherwise shows a fingerprint dialog
 * or a password screen. The singleton keeps the current activity, lockInfo, listener and
 * nextListener in fields that each flow overwrites and that later async callbacks read. Power and
 * log callbacks set two static flags, and a handler uploads lock logs once both have arrived.
 */
package com.calveria.common.core.lock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.UiThreadUtil;
import com.melvotro.aliyun.face.model.VerifyTokenMo;
import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockAPI;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.CancelPwdRespVo;
import com.calveria.common.bean.CheckDoorPwdBean;
import com.calveria.common.bean.DeletePendKeyboardCmd;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.JSSyncKey;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.LockKeyVo;
import com.calveria.common.bean.LockOperaResult;
import com.calveria.common.bean.PendKeyboardBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SendPwdReqBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.callback.OnNextWithParamsListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.LockInfoCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.dialog.DialogLockTips;
import com.calveria.common.core.dialog.FingerPrintRecognitionDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.core.lock.JSLock.JSLockUtils;
import com.calveria.common.core.lock.JSLock.listener.OnJSLockOperationResultListener;
import com.calveria.common.core.lock.KJXLock.KJXDeletePendKeyboardPwdOperationResult;
import com.calveria.common.core.lock.KJXLock.KJXLockUtils;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.callback.OnOperationResultListener;
import com.calveria.common.core.lock.callback.SimpleSyncLockListener;
import com.calveria.common.core.lock.callback.SyncLockListener;
import com.calveria.common.core.lock.dialog.LockElectricLessDialog;
import com.calveria.common.core.lock.dialog.RoomUnLockDialog;
import com.calveria.common.core.lock.dialog.UnLockFailDialog;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.core.lock.util.BleUtils;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.FastUnLockingSPUtil;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.ToastUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.fingerprint.BaseFingerprint;
import com.calveria.lib.fingerprint.FingerprintHelper;
import com.calveria.lib.language.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.api.HLBusinessAPI;
import link.here.btprotocol.api.HereLinkAPI;
import link.here.btprotocol.api.UserReqCmdEnum;
import link.here.btprotocol.http.api.bean.DisplayPassWordBean;
import link.here.btprotocol.http.api.bean.DoorlockTimePowerBean;
import link.here.btprotocol.utils.HereLinkBTUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 开锁管理
 * 功能描述：
 * 1.指纹验证
 * 2.请求接口:开锁的类型和开锁结果
 * 3.开锁/关锁
 * 4.无法指纹验证时进入密码设置
 */

public class LockManager {

    /**
     * Lazily created by getInstance and kept for the life of the process, so every field below is
     * shared by all callers.
     */
    private static LockManager instance = null;
    private static final String tag = "LockManager";
    /**
     * Threshold in percent. SDK power callbacks call onShowLowPower only when power is below 30,
     * while the success dialogs attach the low-electricity hook when power is 30 or less, so a
     * reading of exactly 30 triggers only the dialog hook.
     */
    private static final int LOW_BATTERY = 30;

    /**
     * Lock SDK and HereLink callbacks post their result handling here, so that dialogs, toasts and
     * listener calls run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());//主线程handler

    private LockManager() {

    }

    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both saw null from creating two instances.
     */
    public static LockManager getInstance() {
        if (instance == null) {
            synchronized (LockManager.class) {
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Kept across calls so a second showEntrance can dismiss the previous fingerprint dialog
     * before creating a new one.
     */
    private FingerPrintRecognitionDialog fingerPrintRecognitionDialog;

    /**
     * 显示指纹识别对话框
     *
     * @param activity
     * @param personId
     * @param nextListener
     */
    private void showEntrance(final Activity activity, final String personId, OnNextListener nextListener, boolean... salience) {
        // Stored in the shared field rather than only captured, so notifyPWDPassed can resume the
        // same pending action after the user passes the password screen instead of the
        // fingerprint.
        this.nextListener = nextListener;
        final Date currentDate = new Date();
        // With no extra argument, or with false, the cached pass time for this person is checked
        // and a recent pass skips verification. Passing true forces a fresh check.
        if (salience.length == 0 || !salience[0]) {
            String time = AccountCache.getFingerTime(personId);//得到已经指纹识别的时间
            if (!TextUtils.isEmpty(time)) {
                Date date = DateUtils.toDate(time);
                if (date != null) {
                    //判断5分钟
                    int minutes = (int) ((currentDate.getTime() - date.getTime()) / 1000) / 60;
                    if (minutes < 5) {
                        //跳过指纹识别
                        if (this.nextListener != null) {
                            this.nextListener.onNext();
                        }
                        return;
                    }
                }
            }
        }

        // A missing fingerprint permission, or any exception thrown while checking it, sends the
        // user to the password path instead of failing.
        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED) {
                showPwd(activity);
                return;
            }
        } catch (Exception e) {
            showPwd(activity);
            return;
        }

        final FingerprintHelper fingerprintHelper = new FingerprintHelper(activity);
        // Without fingerprint hardware, or with no fingerprint enrolled, the password path is
        // used. In that case the fingerprint helper is created but never starts identifying.
        if (!fingerprintHelper.isHardwareEnable() || !fingerprintHelper.isRegisteredFingerprint()) {
            showPwd(activity);
        } else {

            if (fingerPrintRecognitionDialog != null) {
                fingerPrintRecognitionDialog.dismiss();
            }

            fingerPrintRecognitionDialog = BleUtils.showFingerprintDialog(activity);

            // Cancel only dismisses the dialog. The dismiss listener then stops identification,
            // and nextListener is not called, so the pending action is dropped.
            fingerPrintRecognitionDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            fingerPrintRecognitionDialog.setPositiveButton(activity.getString(R.string.goto_pwd), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    // Click type 2 tells showPwd's server callback to open the set-password
                    // screen, whatever typeCode the server returns.
                    AccountCache.setClickType(2);
                    showPwd(activity);
                }
            });

            // Runs on every dismissal path (cancel, go-to-password, success and the dismiss before
            // a new dialog), so the fingerprint sensor is released each time.
            fingerPrintRecognitionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    fingerprintHelper.cancelIdentify();//取消识别
                }
            });

            fingerPrintRecognitionDialog.show();
            fingerprintHelper.startIdentify(new BaseFingerprint.FingerprintIdentifyListener() {
                @Override
                public void onSucceed() {
                    fingerPrintRecognitionDialog.dismiss();
                    // Saves the time captured when the gate was entered, not the moment of
                    // success. The five-minute window therefore counts from the start of
                    // verification.
                    AccountCache.saveFingerTime(personId, DateUtils.toString(currentDate));
                    if (nextListener != null) {
                        nextListener.onNext();
                    }
                }

                @Override
                public void onNotMatch(int availableTimes) {
                    fingerPrintRecognitionDialog.setTextInfo(R.string.fingerprint_recognition_failed);
                }

                @Override
                public void onFailed() {
                    fingerPrintRecognitionDialog.setTextInfo(R.string.fingerprint_recognition_error);
                    fingerPrintRecognitionDialog.setImgResource(com.calveria.common.R.drawable.fingerprint_normal);
                }
            });
        }
    }

    /**
     * 显示密码
     *
     * @param activity
     */
    private void showPwd(final Activity activity) {
        // A cached door password for the current person leads straight to the confirm screen.
        // Otherwise the server is asked through checkDoorPwd, and the screen shown depends on the
        // returned typeCode and the stored click type.
        String pwd = AccountCache.getDoorlockPwd(AccountCache.getPersonId());
        if (StringUtils.isEmpty(pwd)) {
            UIHelper.showWaitingDialog(activity);
            BusinessApis.checkDoorPwd(activity, AccountCache.getPersonId(), lockInfo, new ResponesCallBack<ResultBean<CheckDoorPwdBean>>() {
                @Override
                public void onResposeResult(ResultBean<CheckDoorPwdBean> resultBean) {
                    UIHelper.hideWaitingDialog();
                    if (resultBean != null && resultBean.getData() != null) {
                        // Routing table. With typeCode 1, click types 0, 1 and 3 store the
                        // protocol URL and open the modify screen, while 2 and 4 open the set
                        // screen. With any other typeCode, 0 opens the door-lock page, 1 opens the
                        // door online, 3 signals loading and then opens online, and 2 and 4 open
                        // the set screen. Any other click type, or a null result, shows nothing
                        // further.
                        if (1 == resultBean.getData().getTypeCode()) {
                            if (AccountCache.getClickType() == 0) {
                                AccountCache.setSignUul(resultBean.getData().getSysProtocolUrl());
                                UIHelper.showModifyDoorPwdFragment(activity, lockInfo);
                            } else if (1 == AccountCache.getClickType()) {
                                AccountCache.setSignUul(resultBean.getData().getSysProtocolUrl());
                                UIHelper.showModifyDoorPwdFragment(activity, lockInfo);
                            } else if (2 == AccountCache.getClickType()) {
                                UIHelper.showDoorLockPwdSet(activity, true, 1);
                            } else if (3 == AccountCache.getClickType()) {
                                AccountCache.setSignUul(resultBean.getData().getSysProtocolUrl());
                                UIHelper.showModifyDoorPwdFragment(activity, lockInfo);
                            } else if (4 == AccountCache.getClickType()) {
                                UIHelper.showDoorLockPwdSet(activity, true, 1);
                            }
                        } else {
                            if (AccountCache.getClickType() == 0) {
                                UIHelper.showDoorLock(activity);
                            } else if (1 == AccountCache.getClickType()) {
                                // openDoorByOnline works with the lockInfo field, and its
                                // non-HereLink path also calls the listener field, so both must
                                // have been set by the flow that led here, as yeZhuOpenDoor does.
                                openDoorByOnline(activity, lockInfo);
                            } else if (2 == AccountCache.getClickType()) {
                                UIHelper.showDoorLockPwdSet(activity, true, 1);
                            } else if (3 == AccountCache.getClickType()) {
                                // Uses the shared listener field. Click type 3 is set by
                                // yeZhuOpenDoor, which stores that listener before reaching this
                                // point.
                                listener.onOperationLoading();
                                openDoorByOnline(activity, lockInfo);

                            } else if (4 == AccountCache.getClickType()) {
                                UIHelper.showDoorLockPwdSet(activity, true, 1);
                            }

                        }
                    }
                }

                @Override
                public void onRequestFailure(int requestCode, String message) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(message);

                    // Whatever the click type, a failed check request falls back to the
                    // set-password screen after the error toast.
                    UIHelper.showDoorLockPwdSet(activity, true, 1);
                }
            });
        } else {
            showConformDoorPwd(activity);
        }
    }

    private void showConformDoorPwd(Activity activity) {
        UIHelper.showDoorLockPwdConfirm(activity);
    }

    private OnNextListener nextListener;

    /**
     * Entry point once the password screen succeeds. It resumes the stored action and records the
     * pass time, so showEntrance skips verification for the next five minutes. The listener is not
     * cleared, so a repeated call resumes the same action again.
     */
    public void notifyPWDPassed(String pesonId) {
        if (nextListener != null) {
            nextListener.onNext();
        }
        //保存时间
        AccountCache.saveFingerTime(pesonId, DateUtils.toString(new Date()));
    }

    //-----------------------------------开锁操作------------------------------------------------------------//


    private Activity activity;
    private LockInfo lockInfo;//开门操作
    /**
     * Shared by every open, sync and delete flow. Callbacks from Bluetooth SDKs read this field
     * when they fire, so a newer flow replaces what an older pending callback will report to.
     */
    private OnOperationResultListener listener;// 开门回调接口

    /**
     * Public open entry. It stores the activity and lockInfo, then uses the default
     * onOperationResultListener, which shows the unlock dialogs, records the success time and
     * triggers pending-key cleanup.
     */
    public void openDoor(Activity activity, LockInfo info) {
        Log.d("LockManager", "4");
        LockManager.getInstance().activity = activity;
        LockManager.getInstance().lockInfo = info;
        Log.d("LockManager", " openDoor 开门操作");
        openDoor(activity, info, onOperationResultListener);
    }

    /**
     * Fetches the keypad passwords waiting for deletion, keeps those belonging to this lock, and
     * deletes each one according to that entry's own lock type rather than the lockInfo model. A
     * failed request is only logged.
     */
    public void getPendKeyboardPwd(final Activity activity, final LockInfo info) {
        Log.d("LockManager", "开始 调用获取待删钥匙的接口");
        BusinessApis.getPendKeyboardPwd(activity, info.getTdId(), new ResponesCallBack<ResultBean<PendKeyboardBean>>() {
            @Override
            public void onResposeResult(ResultBean<PendKeyboardBean> result) {
                Log.d("LockManager", "调用获取待删钥匙的接口 成功");
                // result.getData() is passed on directly, and the filter below reads its list
                // without a further check.
                ArrayList<PendKeyboardBean.ListPendKeyBean> pendKeyboardPwd = getPendKeyboardPwd(result.getData(), info);
                if (pendKeyboardPwd.size() > 0) {
                    for (PendKeyboardBean.ListPendKeyBean listPendKeyBean : pendKeyboardPwd) {
                        if ("04".equals(listPendKeyBean.getLocktype())) {//榉树锁
                            Log.d("LockManager", "开始 删除 榉树锁 的待删钥匙");
                            deleteJuShuPendKeyboardPwd(activity, info, listPendKeyBean);
                        }else if ("02".equals(listPendKeyBean.getLocktype())) {//科技锁
                            Log.d("LockManager", "开始 删除 科技锁 的待删钥匙");
                            //直接走蓝牙和锁交互，删除科技俠的待删钥匙
                            KJXLockUtils.getInstance().deletePendKeyboardPwd(activity, info, listPendKeyBean, listPendKeyBean.getKeyboardPwd(), new KJXDeletePendKeyboardPwdOperationResult());
                        }else {
                            //除了榉树锁和科技俠的锁
                            deleteOtherPendKeyboardPwd(activity, info, listPendKeyBean);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(int requestCode, String message) {
                Log.d("LockManager", message);
            }
        });

    }


    /**
     * Keeps only entries whose lockId equals the lock's tdId. A null list or a null lock gives an
     * empty list. For example, entries with lockIds A, B, A and tdId A yield the two A entries in
     * their original order.
     */
    private ArrayList<PendKeyboardBean.ListPendKeyBean> getPendKeyboardPwd(PendKeyboardBean data, LockInfo info) {
        ArrayList<PendKeyboardBean.ListPendKeyBean> reList = new ArrayList<>();
        if (data.getList() != null && info != null) {
            for (PendKeyboardBean.ListPendKeyBean pendKeyboard : data.getList()) {
                if (info.getTdId().equals(pendKeyboard.getLockId())) {
                    reList.add(pendKeyboard);
                }
            }
        }
        return reList;
    }

    /**
     * Two steps: the server returns a delete command for the customer, which is wrapped in a
     * JSSyncKey and set on lockInfo, replacing any earlier key there. The command is then written
     * to the lock over Bluetooth with syncJSLockNew. Both outcomes are only logged.
     */
    private void deleteJuShuPendKeyboardPwd(final Activity activity, final LockInfo lockInfo, PendKeyboardBean.ListPendKeyBean listPendKeyBean) {
        Log.d("LockManager", "榉树 获取删除待删钥匙的 指令");
        BusinessApis.deletePendKeyboardPwd(activity, lockInfo.getTdId(), listPendKeyBean.getCustomerId() + "", new ResponesCallBack<ResultBean<DeletePendKeyboardCmd>>() {
            @Override
            public void onResposeResult(ResultBean<DeletePendKeyboardCmd> result) {
                // When the server returns no delete command, nothing is sent to the lock and only
                // a log line is written.
                if (result.getData().getDelPwdCmd() != null) {
                    JSSyncKey jsSyncKey = new JSSyncKey();
                    jsSyncKey.setMac(result.getData().getLockMac());
                    jsSyncKey.setSheetId(result.getData().getSheetId() + "");
                    jsSyncKey.setCmd(result.getData().getDelPwdCmd());
                    lockInfo.setJsSyncKey(jsSyncKey);
                    JSLockUtils.getInstance().syncJSLockNew(activity, lockInfo, new OnJSLockOperationResultListener() {
                        @Override
                        public void onOperationSuccess() {
                            Log.d("LockManager", "榉树锁 与锁同步 最终结果 删除待删钥匙  成功");
                        }

                        @Override
                        public void onOperationFailure(String errorMsg) {
                            Log.d("LockManager", "榉树锁 与锁同步 最终结果 删除待删钥匙 失败");
                        }

                        @Override
                        public void onOperationLoading() {

                        }

                        @Override
                        public void onShowLowPower(int power) {

                        }
                    });
                } else {
                    Log.d("LockManager", "榉树锁 获取指令为空 ");
                }
            }

            @Override
            public void onRequestFailure(int requestCode, String message) {
                Log.d("LockManager", "获取删除榉树待删钥匙指令接口 失败 error ");
            }
        });
    }

    /**
     * 只通过接口删除待删钥匙
     *
     * @param activity
     * @param info
     * @param listPendKeyBean
     */
    private void deleteOtherPendKeyboardPwd(Activity activity, LockInfo info, PendKeyboardBean.ListPendKeyBean listPendKeyBean) {
        // Deletes on the server alone, with no Bluetooth step, and only logs the outcome.
        BusinessApis.deletePendKeyboardPwd(activity, info.getTdId(), listPendKeyBean.getCustomerId() + "", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                Log.d("LockManager", "除榉树和科技侠外的 成功 ");
            }

            @Override
            public void onRequestFailure(int requestCode, String message) {
                Log.d("LockManager", "除榉树和科技侠外的 失败 ");
            }
        });
    }


    /**
     * 业主开门
     *
     * @param activity
     * @param lockInfo
     */
    public void yeZhuOpenDoor(Activity activity, LockInfo lockInfo) {
        // Owner open flow. It stores the activity and lockInfo, marks click type 3, and supplies a
        // listener that reports through a waiting dialog and toasts rather than the unlock dialogs
        // used by openDoor.
        LockManager.getInstance().activity = activity;
        LockManager.getInstance().lockInfo = lockInfo;
        AccountCache.setClickType(3);
        yeZhuOpenDoor(activity, lockInfo, new OnOperationResultListener() {
            @Override
            public void onOperationLoading() {
                showWaitingDialog(activity);
            }

            @Override
            public void onOperationSucceess() {
                InternalHelper.hideWaitingDialog();
                // Stored as whole seconds since the epoch, cast to int.
                FastUnLockingSPUtil.setValue("lastOpenDoorSucessTime", (int) (System.currentTimeMillis() / 1000));

                UIUtils.showToast(activity, UIUtils.getString(R.string.open_success));
            }

            @Override
            public void onOperationFailure(String errorMsg) {
                InternalHelper.hideWaitingDialog();
                // The text "noErrorMessage" suppresses the toast. An empty message is replaced
                // with the generic open-failure text.
                if (!"noErrorMessage".equals(errorMsg)) {
                    UIUtils.showLongToast(activity, TextUtils.isEmpty(errorMsg) ? "开门失败" : errorMsg);
                }
            }

            @Override
            public void onShowLowPower(int power) {
                showLowPower(power);
            }
        });
    }

    /**
     * 业主开门：去判断蓝牙的状态
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void yeZhuOpenDoor(final Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        // Unlike openDoor, this path skips the face-token request and opens straight away once
        // Bluetooth is ready. The listener field is set only inside the Bluetooth callback.
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
            @Override
            public void onNext() {
                LockManager.getInstance().listener = listener;
                noFaceCheckOpenDoor(activity, lockInfo, listener);
            }
        });
    }

    /**
     * 开门操作：蓝牙开启之后直接开门
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void openDoor(final Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {

        //记录一些必须的变量
        LockManager.getInstance().lockInfo = lockInfo;
        // Set before the Bluetooth gate so that every later step in this chain, and the SDK
        // callbacks, report to this listener.
        LockManager.getInstance().listener = listener;
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
            @Override
            public void onNext() {
                Log.d("LockManager", " openDoor 开门操作 带 OnOperationResultListener ");
                openAliFace(activity, lockInfo, listener);
            }
        });
    }


    /**
     * 开门操作：先请求阿里人脸验证，再开门
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void openAliFace(final Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        Log.d("LockManager", " openAliFace 开门操作");
        // A token already on lockInfo means the face step was done, so the door opens without a
        // new request. Otherwise a verify token is requested first.
        if (!TextUtils.isEmpty(lockInfo.getAliyunToken())) {
            Log.d("LockManager", " openAliFace 开门操作  人脸验证成功 ，人脸开门 ");
            facePassOpenDoor(activity, lockInfo, listener);
            return;
        }
        UIHelper.showWaitingDialog(activity);

        // A failed token request does not stop the user. The flow falls back to opening without a
        // face check.
        BusinessApis.getVerifyToken(activity, 0, lockInfo.getRoomId(), lockInfo.getPersonId(), lockInfo.getTdId(), new ResponesCallBack<ResultBean<VerifyTokenMo>>() {
            @Override
            public void onResposeResult(ResultBean<VerifyTokenMo> result) {
                Log.d("LockManager", " openAliFace 开门操作  认证请求成功 ");
                UIHelper.hideWaitingDialog();
                handleVerifySuccess(result, lockInfo, listener, activity);

            }

            @Override
            public void onRequestFailure(int requestCode, String message) {
                Log.d("LockManager", " openAliFace 开门操作  认证请求失败 ");
                UIHelper.hideWaitingDialog();
                noFaceCheckOpenDoor(activity, lockInfo, listener);
            }
        });
    }


    /**
     * Status "2" stores the token and ticket on lockInfo and posts an event for the face screen,
     * which ends this call. Status "1" shows the server message and stops. Any other status opens
     * directly, but first shows the lease-expiry hint at most once per day per room. A null,
     * failed or empty result also opens directly.
     */
    private void handleVerifySuccess(final ResultBean<VerifyTokenMo> result, final LockInfo lockInfo, final OnOperationResultListener listener, Activity activity) {
        UIHelper.hideWaitingDialog();
        if (null != result && result.isSuccess() && result.getData() != null) {
            Log.d("LockManager", " handleVerifySuccess 1");
            String doorLockStatus = result.getData().getDoorStatusCode();
            if ("2".equals(doorLockStatus)) {
                lockInfo.setAliyunToken(result.getData().getToken());
                lockInfo.setTicketBid(result.getData().getTicketBid());
                EventBus.getDefault().post(new Event.ToAliyunFaceEvent(lockInfo));
                Log.d("LockManager", " handleVerifySuccess 2");
            } else if ("1".equals(doorLockStatus)) {
                if (activity != null) DialogHelper.showOK(activity, result.getMessage(), new boolean[]{true});
                Log.d("LockManager", " handleVerifySuccess 3");
            } else {
                // The hint is skipped when the saved time for this room falls on today, so the
                // user sees it only once per day.
                if (!android.text.format.DateUtils.isToday(AccountCache.getSavedTime(lockInfo.getRoomId()))) {
                    Log.d("LockManager", " handleVerifySuccess 4");
                    if (!TextUtils.isEmpty(result.getData().getLeaseExpiresHint())) {
                        Log.d("LockManager", " handleVerifySuccess 5");
                        DialogLockTips mDialogLockTips = new DialogLockTips(activity);
                        final String hints = result.getData().getLeaseExpiresHint();
                        mDialogLockTips.setOnDialogClickListener(new DialogLockTips.OnDialogClickListener() {
                            @Override
                            public void onClick(View view) {//确定点击消息
                                Log.d("LockManager", " handleVerifySuccess 6");
                                // The day is saved before the recursive call so that the re-entry
                                // passes the isToday check, skips the hint, and goes on to open
                                // instead of showing the dialog again.
                                AccountCache.setCurrentTime(lockInfo.getRoomId());
                                handleVerifySuccess(result, lockInfo, listener, activity);
                            }
                        });
                        mDialogLockTips.show();
                        mDialogLockTips.setMessage(hints);
                        return;
                    }
                }
                noFaceCheckOpenDoor(activity, lockInfo, listener);
            }
        } else {
            noFaceCheckOpenDoor(activity, lockInfo, listener);
        }
    }

    /**
     * 人脸开门操作
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void facePassOpenDoor(Activity activity, LockInfo lockInfo, OnOperationResultListener listener) {
        // Model "02" initialises the KJXBleLock SDK first. The fields are then set here because
        // openDoorByOnline and the SDK callbacks read them rather than these parameters.
        if ("02".equals(lockInfo.getLockModel())) {//科技侠门锁
            KJXBleLock.getDefault(activity).init();//直接初始化一下
        }
        this.activity = activity;
        this.lockInfo = lockInfo;
        this.listener = listener;

        listener.onOperationLoading();

        openDoorByOnline(activity, lockInfo);
    }

    /**
     * 非人脸门锁，直接请求开门接口
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void noFaceCheckOpenDoor(Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        // Unlike facePassOpenDoor, this does not store the activity, lockInfo or listener. It
        // relies on its caller having set those fields.
        if ("02".equals(lockInfo.getLockModel())) {//科技侠门锁
            KJXBleLock.getDefault(activity).init();//直接初始化一下
        }
        listener.onOperationLoading();

        openDoorByOnline(activity, lockInfo);

    }


    /**
     * 在线开门
     *
     * @param activity
     * @param lockInfo
     */
    private void openDoorByOnline(Activity activity, final LockInfo lockInfo) {
        // Platform type "2" goes to the HereLinkAPI command path. Every other value, including
        // null, goes to the server-driven path.
        if ("2".equals(lockInfo.getPlatformType())) {//herelink2.0
            proExecHerelink20Lock(activity, lockInfo);
        } else {//其他平台
            proExecOthersLock(activity, lockInfo);
        }
    }

    /**
     * herelink2.0 门锁开门
     *
     * @param activity
     * @param lockInfo
     */
    private void proExecHerelink20Lock(final Activity activity, final LockInfo lockInfo) {

        // Control "1" means the room is locked. The unlock dialog is closed and a notice shows the
        // control message, and no open command is sent.
        if ("1".equals(lockInfo.getControl())) {
            RoomUnLockDialog.newInstance(activity).dismiss();
            DialogHelper.show(activity, "锁房提示", lockInfo.getControlMessage(), null, UIUtils.getString(R.string.do_sure), null, true);
        } else {

            listener.onOperationLoading();
            // The open result is not reported at once. The lock's power is fetched first, and then
            // on the main thread: query code 1 with lockState 1 shows success with power, another
            // code with lockState 1 shows success without power, and any other lockState reports
            // failure. The success branches show the dialog directly instead of calling
            // onOperationSucceess.
            HereLinkAPI.execBasicInstruct(activity, AccountCache.getHuid(), lockInfo.getLockid(), lockInfo.getLockmac(), UserReqCmdEnum.open, new LockApiExecuteCallBack<Object>() {
                @Override
                public void result(final int lockState, final String lockMessage, Object object) {
                    //获取门的电量信息；
                    HLBusinessAPI.getDoorlockTimePower(lockInfo.getLockid(), new LockApiExecuteCallBack<DoorlockTimePowerBean>() {
                        @Override
                        public void result(int code, String message, final DoorlockTimePowerBean timePowerBean) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    UIHelper.hideWaitingDialog();
                                    if (code == 1 && lockState == 1) {
                                        // Only values from 1 to 100 are shown as they are. For
                                        // example, 45 gives "45", while 0 or 120 gives "0".
                                        String power = (timePowerBean.getDevicePower() <= 100 && timePowerBean.getDevicePower() > 0) ? timePowerBean.getDevicePower() + "" : "0";
                                        RoomUnLockDialog.newInstance(activity).showUnLockSucceed(power);
                                        if (timePowerBean.getDevicePower() <= LOW_BATTERY) {//电量不超过30
                                            RoomUnLockDialog.newInstance(activity).setOnLowElecListener(new OnNextListener() {
                                                @Override
                                                public void onNext() {
                                                    LockElectricLessDialog.newInstance(activity).show();
                                                }
                                            });
                                        }
                                    } else if (code != 1 && lockState == 1) {
                                        RoomUnLockDialog.newInstance(activity).showUnLockSucceed(null);
                                    } else {//开门失败
                                        listener.onOperationFailure(lockMessage);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

    }

    /**
     * Asks the server to open the door. The answer either settles the outcome itself, through its
     * success flag, or returns the data the app needs to open the lock over Bluetooth.
     */
    private void proExecOthersLock(final Activity activity, final LockInfo lockInfo) {
        listener.onOperationLoading();
        BusinessApis.openTheDoor(activity, AccountCache.getPersonId(), lockInfo.getTdId(), lockInfo.isOwner(), new ResponesCallBack<ResultBean<LockOperaResult>>() {
            @Override
            public void onResposeResult(ResultBean<LockOperaResult> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // Success false with status "4" means the room is locked and shows the remark.
                    // Any other non-null success ends here: true is success, and false means the
                    // command was sent but not confirmed, which is reported as a failure. A null
                    // success falls through to the Bluetooth path below.
                    if (result.getData().getSuccess() != null && !result.getData().getSuccess() && TextUtils.equals("4", result.getData().getDoorStatusCode())) {
                        UIHelper.hideWaitingDialog();
                        RoomUnLockDialog.newInstance(activity).dismiss();
                        DialogHelper.show(activity, "锁房提示", result.getData().getRemark(), null, UIUtils.getString(R.string.do_sure), null, true);
                        return;
                    } else if (result.getData().getSuccess() != null) {
                        UIHelper.hideWaitingDialog();
                        if (result.getData().getSuccess()) {
                            Log.d(tag, " noFaceCheckOpenDoor 开门操作 开始调用在线开门 成功 result.getData().getSuccess() ");
                            listener.onOperationSucceess();//开门成功
                        } else {
                            Log.d(tag, " noFaceCheckOpenDoor 开门操作 开始调用在线开门 成功 指令已发送，请确认门锁状态 ");
                            listener.onOperationFailure("指令已发送，请确认门锁状态。");
                        }
                        return;
                    }

                    // The server's log id, model, key and commands are copied onto lockInfo, and
                    // the model replaces the local one, so the dispatch below uses the model the
                    // server returned. The lock is then cached under its tdId.
                    lockInfo.setLogId(StringUtils.toString(result.getData().getLogId()));//必须要
                    //必须要，获取锁的类型
                    lockInfo.setLockModel(StringUtils.toString(result.getData().getLockModel()));//必须要
                    lockInfo.setKey(result.getData().getKey());
                    lockInfo.setTime(result.getTime());
                    // Missing text values are stored as empty strings, not null.
                    lockInfo.setOpenCommand(TextUtils.isEmpty(result.getData().getOpenCommand()) ? "" : result.getData().getOpenCommand());
                    lockInfo.setSeqNum(TextUtils.isEmpty(result.getData().getSeqNum()) ? "" : result.getData().getSeqNum());
                    lockInfo.setPlatformType(!TextUtils.isEmpty(result.getData().getPlatformType()) ? result.getData().getPlatformType() : "");

                    LockInfoCache.save(lockInfo.getTdId(), lockInfo);


                    // Any non-zero code from the Bluetooth permission check ends the flow as a
                    // failure with the SDK's message.
                    HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
                        @Override
                        public void result(int code, String message) {
                            if (code != 0) {//蓝牙权限检查失败
                                listener.onOperationFailure(message);
                                return;
                            }

                            // Dispatch by model: "02" to KJXBleLock, "04" to JSBleLock, "06" to
                            // JSSafeLock, and "07" or "08" to LockAPI. Any other model code
                            // matches no branch, so no listener method is called here.
                            if ("02".equals(lockInfo.getLockModel())) {//科技侠
                                openKJXBySDK(activity, lockInfo);

                            } else if ("04".equals(lockInfo.getLockModel())) {//榉树锁
                                openJSBySDK(activity, lockInfo);

                            } else if (TextUtils.equals("06", lockInfo.getLockModel())) {
                                openJsSafeBySDK(activity, lockInfo);

                            } else if ("08".equals(lockInfo.getLockModel())||"07".equals(lockInfo.getLockModel())) {
                                openProLock(lockInfo, activity);
                            }
                        }
                    });
                } else {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(TextUtils.isEmpty(result.getMessage()) ? "开门失败" : result.getMessage());
                    listener.onOperationFailure(TextUtils.isEmpty(result.getMessage()) ? "开门失败" : result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int requestCode, String msg) {
                Log.d(tag, " noFaceCheckOpenDoor 开门操作 开始调用在线开门 失败 ");
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
                listener.onOperationFailure(msg);
            }
        });
    }

    /**
     * Needs a lock MAC. Platform "2" is sent back to the HereLink path. Otherwise LockAPI.openLock
     * sends the server's open command, and on the main thread the result is reported to the
     * server, then to the listener, and finally as a seqNum result.
     */
    private void openProLock(final LockInfo lockInfo, final Activity activity) {

        if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getLockmac())) {
            if ("2".equals(lockInfo.getPlatformType())) {
                proExecHerelink20Lock(activity, lockInfo);
            } else {
                Log.d(tag, "  开门操作 lockInfo.getLockmac() = " + lockInfo.getLockmac());
                LockAPI.openLock(lockInfo.getLockmac(), lockInfo.getOpenCommand(), new LockCmdExecuteCallBack() {
                    @Override
                    public void result(final int code, final String message) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (code == 1) {
                                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                                    listener.onOperationSucceess();//开门成功
                                } else {
                                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, message);
                                    listener.onOperationFailure(TextUtils.isEmpty(message) ? "开门失败" : message);
                                }
                                // Runs for both outcomes, after the listener, sending the SDK
                                // result code as a string.
                                BusinessApis.notifyLockResult(lockInfo.getSeqNum(), code + "");
                            }
                        });
                    }
                });
            }
        } else {
            notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, "门锁mac地址为空");
            listener.onOperationFailure("门锁mac地址为空");
        }
    }

    /**
     * Opens through the KJXBleLock SDK. onOperation reports the outcome to the server and the
     * listener, while the power and log callbacks feed the upload handler.
     */
    private void openKJXBySDK(final Activity activity, final LockInfo lockInfo) {
        KJXBleLock.getDefault(activity).open(lockInfo, new OnLockOperationListener() {
            @Override
            public void onOperation(boolean isSuccess, BleLockError bleLockError, Object... obj) {
                Log.d("LockManager", "科技侠SDK解锁 onOperation ");
                UIHelper.hideWaitingDialog();
                if (isSuccess) {//开锁成功
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                    listener.onOperationSucceess();//开门成功
                } else {//开锁失败
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, bleLockError.getErrorMsg());
                    listener.onOperationFailure(TextUtils.isEmpty(bleLockError.getErrorMsg()) ? "开门失败" : bleLockError.getErrorMsg());
                }
            }

            @Override
            public void onFetchPower(final int power) {
                Log.d("LockManager", "科技侠SDK解锁 onFetchPower ");
                // Values below 30 are also pushed to the listener on the main thread. The power is
                // stored on the lock whatever its value.
                if (power < LOW_BATTERY) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShowLowPower(power);
                        }
                    });
                }
                // Writes to the shared lockInfo field, not the parameter, because the handler
                // uploads logs from that field.
                LockManager.this.lockInfo.setPower(power);
                // The message id is the AND of both flags, so the handler acts only on 1. For
                // example, if power arrives first, 1 & 0 = 0 and the message is ignored. When the
                // log arrives, 1 & 1 = 1 and the upload runs, and the handler then resets both
                // flags.
                SYNC_POWER_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }

            @Override
            public void onFetchLog(String log) {
                Log.d("LockManager", "科技侠SDK解锁 onFetchLog ");
                LockManager.this.lockInfo.setLog(log);
                SYNC_LOG_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }

        });

    }

    private void openJsSafeBySDK(final Activity activity, final LockInfo lockInfo) {
        openJSSafeBySDKAndSetTime(activity, lockInfo);
    }

    private void openJSBySDK(final Activity activity, final LockInfo lockInfo) {
        Log.d("LockManager", " openJSBySDK 开门操作 ");
        openJSBySDKAndSetTime(activity, lockInfo);
    }

    private void openJSSafeBySDKAndSetTime(final Activity activity, final LockInfo lockInfo) {
        Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 ");
        // Unlike the JSBleLock path, the open result is moved to the main thread before the
        // feedback and listener calls.
        JSSafeLock.getDefault(activity).open(lockInfo, new OnLockOperationListener() {
            @Override
            public void onOperation(final boolean isSuccess, final BleLockError bleLockError, Object... obj) {//开门操作回调
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {//开锁成功
                            Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 成功");
                            notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                            listener.onOperationSucceess();//开门成功
                        } else {//开锁失败
                            Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 失败");
                            notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, bleLockError.getErrorMsg());
                            listener.onOperationFailure(TextUtils.isEmpty(bleLockError.getErrorMsg()) ? "开门失败" : bleLockError.getErrorMsg());
                        }
                    }
                });
            }


            @Override
            public void onFetchPower(final int power) {//电量回调
                if (power < LOW_BATTERY) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 onFetchPower");
                            listener.onShowLowPower(power);
                        }
                    });
                }
                LockManager.this.lockInfo.setPower(power);
                SYNC_POWER_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }

            @Override
            public void onFetchLog(String log) {//开门log回调
                LockManager.this.lockInfo.setLog(log);
                SYNC_LOG_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }
        });
    }

    private void openJSBySDKAndSetTime(final Activity activity, final LockInfo lockInfo) {
        Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 ");
        JSBleLock.getDefault().open(activity, lockInfo, new OnLockOperationListener() {
            @Override
            public void onOperation(boolean isSuccess, BleLockError bleLockError, Object... obj) {//开门操作回调
                if (isSuccess) {//开锁成功
                    Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 成功");
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), true, "");
                    listener.onOperationSucceess();//开门成功
                } else {//开锁失败
                    Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 失败");
                    notifyOpenDoorFeedback(activity, lockInfo.getLogId(), false, bleLockError.getErrorMsg());
                    listener.onOperationFailure(TextUtils.isEmpty(bleLockError.getErrorMsg()) ? "开门失败" : bleLockError.getErrorMsg());
                }
            }


            @Override
            public void onFetchPower(final int power) {//电量回调
                if (power < LOW_BATTERY) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("LockManager", " openJSBySDKAndSetTime 开门操作 onFetchPower");
                            listener.onShowLowPower(power);
                        }
                    });
                }
                LockManager.this.lockInfo.setPower(power);
                SYNC_POWER_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }

            @Override
            public void onFetchLog(String log) {//开门log回调
                LockManager.this.lockInfo.setLog(log);
                SYNC_LOG_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }
        });
    }


    /**
     * 通知开锁反馈
     *
     * @param activity
     * @param logId
     * @param isSuccess
     */
    private void notifyOpenDoorFeedback(final Activity activity, String logId, boolean isSuccess, String message) {
        // The result callback is null, so whether the server accepted the report is not observed.
        BusinessApis.notifyOpenDoorResult(activity, logId, isSuccess, message, null);
    }

    /**
     * 关锁操作
     *
     * @param acitivity
     * @param lockInfo
     */
    public void closeDoor(final Activity acitivity, final LockInfo lockInfo) {
        // Closing is gated by showEntrance. The server close request runs only after verification
        // or within the five-minute window.
        showEntrance(acitivity, lockInfo.getPersonId(), new OnNextListener() {
            @Override
            public void onNext() {
                closeDoorOnline(acitivity, lockInfo);
            }
        });
    }

    /**
     * 在线关门
     *
     * @param activity
     * @param lockInfo
     */
    private void closeDoorOnline(final Activity activity, LockInfo lockInfo) {
        showWaitingDialog(activity);
        BusinessApis.closeTheDoor(activity, lockInfo.getPersonId(), lockInfo.getTdId(), new ResponesCallBack<ResultBean<LockOperaResult>>() {
            @Override
            public void onResposeResult(ResultBean<LockOperaResult> resultBean) {
                UIHelper.hideWaitingDialog();
                // Only an explicit Boolean true counts as locked. A null or false success shows
                // the server message instead.
                if (resultBean.isSuccess() && resultBean.getData() != null && Boolean.TRUE.equals(resultBean.getData().getSuccess())) {
                    UIUtils.showToast("锁门成功");
                } else {
                    UIUtils.showToast(resultBean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int requestCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * Platform "2" reads a temporary password from HereLink. Otherwise the server is asked, and
     * exactly one of the two listeners is called on each outcome, with the password or with
     * nothing.
     */
    public void fetchzukeTemporyPwdOnline(final Activity activity, LockInfo lockInfo, final OnNextWithParamsListener<String> onNextListener, final OnNextListener onFailListener) {
        if ("2".equals(lockInfo.getPlatformType())) {//herelink2.0
            fetchzukeHerelink20Tempory(activity, lockInfo, onNextListener, onFailListener);
        } else {

            BusinessApis.getTemporaryDoorPWD(activity, lockInfo.getTdId(), new ResponesCallBack<ResultBean<LockOperaResult>>() {
                @Override
                public void onResposeResult(ResultBean<LockOperaResult> resultBean) {
                    if (resultBean.isSuccess()) {
                        // Status "4" with success false shows the remark, and null data shows the
                        // server message. Any other data passes keyPwd on, even when success is
                        // false with another status.
                        if (resultBean.getData() !=null && resultBean.getData().getSuccess() != null && !resultBean.getData().getSuccess() && TextUtils.equals("4", resultBean.getData().getDoorStatusCode())) {
                            onFailListener.onNext();
                            DialogHelper.showOK(activity, resultBean.getData().getRemark(), new boolean[]{true});
                        }else if (resultBean.getData()==null) {
                            onFailListener.onNext();
                            DialogHelper.showOK(activity, resultBean.getMessage(), new boolean[]{true});
                        }
                         else {
                            onNextListener.onNext(resultBean.getData().getKeyPwd());
                        }


                    } else {
                        UIUtils.showToast(resultBean.getMessage());
                        onFailListener.onNext();
                    }

                }

                @Override
                public void onRequestFailure(int requestCode, String msg) {
                    UIUtils.showToast(msg);
                    onFailListener.onNext();
                }
            });
        }
    }

    private void fetchzukeHerelink20Tempory(Activity activity, LockInfo lockInfo, final OnNextWithParamsListener<String> onNextListener, final OnNextListener onFailListener) {

        // On code 1 a "#" is appended to the password before it is passed on. For example, "1234"
        // becomes "1234#". Any other code shows the message and calls the failure listener.
        HLBusinessAPI.getTempPwd(AccountCache.getHuid(), lockInfo.getLockid(), "", new LockApiExecuteCallBack<DisplayPassWordBean>() {
            @Override
            public void result(int code, String message, DisplayPassWordBean displayPassWordBean) {
                if (code != 1) {
                    UIUtils.showToast(message);
                    onFailListener.onNext();
                } else {
                    onNextListener.onNext(displayPassWordBean.getPasswd() + "#");
                }
            }
        });
    }


    /**
     * Owner variant, gated by showEntrance. The server path only announces that the password will
     * be dispatched, while the HereLink path shows the password itself.
     */
    public void fetchYezhuTemporyPwd(final Activity activity, final LockInfo lockInfo) {
        showEntrance(activity, lockInfo.getPersonId(), new OnNextListener() {
            @Override
            public void onNext() {
                fetchYezhuTemporyPwdOnline(activity, lockInfo);
            }
        });
    }

    private void fetchYezhuTemporyPwdOnline(final Activity activity, LockInfo lockInfo) {
        showWaitingDialog(activity);
        if ("2".equals(lockInfo.getPlatformType())) {//herelink2.0
            fetchYezhuHerelink20Tempory(activity, lockInfo);
        } else {

            BusinessApis.getTemporaryDoorPWD(activity, lockInfo.getTdId(), new ResponesCallBack<ResultBean<LockOperaResult>>() {
                @Override
                public void onResposeResult(ResultBean<LockOperaResult> resultBean) {
                    UIHelper.hideWaitingDialog();
                    if (resultBean.isSuccess()) {
                        if (resultBean.getData() !=null && resultBean.getData().getSuccess() != null && !resultBean.getData().getSuccess() && TextUtils.equals("4", resultBean.getData().getDoorStatusCode())) {
                            DialogHelper.showOK(activity, resultBean.getData().getRemark(), new boolean[]{true});
                        } else {
                            // Every other successful response shows the dispatch notice without
                            // reading the data.
                            DialogHelper.showOK(activity, UIUtils.getString(R.string.doorlock_temp_pwd_will_dispatch));
                        }

                    } else {
                        UIUtils.showToast(resultBean.getMessage());
                    }
                }

                @Override
                public void onRequestFailure(int requestCode, String msg) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(msg);
                }
            });
        }
    }


    private void fetchYezhuHerelink20Tempory(Activity activity, LockInfo lockInfo) {

        HLBusinessAPI.getTempPwd(AccountCache.getHuid(), lockInfo.getLockid(), "", new LockApiExecuteCallBack<DisplayPassWordBean>() {
            @Override
            public void result(int code, String message, DisplayPassWordBean displayPassWordBean) {
                UIHelper.hideWaitingDialog();
                if (code != 1) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(message);
                } else {
                    DialogHelper.showOK(activity, displayPassWordBean.getPasswd() + "#", new boolean[]{true});
                }
            }
        });
    }

    /**
     * 获取长期密码
     *
     * @param activity
     * @param lockInfo
     */
    public void fetchFixedPwd(final Activity activity, final LockInfo lockInfo) {
        // Defaults fromHome to false, so the result is shown as a dispatch notice rather than the
        // password and its end time.
        fetchFixedPwd(activity, lockInfo, false);
    }

    public void fetchFixedPwd(final Activity activity, final LockInfo lockInfo, final boolean fromHome) {
        showEntrance(activity, lockInfo.getPersonId(), new OnNextListener() {
            @Override
            public void onNext() {
                fetchFixedPwdOnline(activity, lockInfo, fromHome);
            }
        });
    }

    /**
     * Model "06" writes the password through JSSafeLock and then sends it with sendMsg. Other
     * models ask the server. A model other than "04" succeeds at once, while "04" needs a
     * Bluetooth sync when the server returns a sheet id and a command, or else uses the returned
     * password if it is not empty.
     */
    public void fetchzukeLongPwdOnline(final Activity activity, final LockInfo lockInfo, final OnNextListener onNextListener, final OnNextListener onFailListener) {
        // isSync is false only for model "04", whose password the app itself writes to the lock
        // over Bluetooth below.
        final boolean isSync = !"04".equals(lockInfo.getLockModel());
        if ("06".equals(lockInfo.getLockModel())) {
            JSSafeLock.getDefault(activity).syncPwdWithSE(lockInfo, new OnLockOperationListener() {
                @Override
                public void onOperation(boolean isSuccess, BleLockError bleLockError, Object... obj) {
                    EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                    if (!isSuccess) {
                        // The Thread object only serves as a Runnable. Its run method executes on
                        // the UI thread and no new thread is started.
                        UiThreadUtil.runOnUiThread(new Thread() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity, bleLockError.getErrorMsg(), Toast.LENGTH_LONG);
                            }
                        });
                        onFailListener.onNext();
                    } else {
                        sendMsg(activity, lockInfo);
                        onNextListener.onNext();
                    }

                }

                @Override
                public void onFetchPower(int power) {

                }

                @Override
                public void onFetchLog(String log) {

                }
            });

        } else {
            BusinessApis.getFixedDoorPWD(activity, lockInfo.getPersonId(), lockInfo.getTdId(), isSync, new ResponesCallBack<ResultBean<SendPwdReqBean>>() {
                @Override
                public void onResposeResult(final ResultBean<SendPwdReqBean> result) {
                    Log.v(tag, "返回的结果：");
                    if (result.isSuccess()) {
                        // An explicit success false stops the flow with the returned message,
                        // before any model check.
                        if (result.getData() != null && result.getData().getSuccess() != null && !result.getData().getSuccess()) {
                            DialogHelper.showOK(activity, result.getData().getMessage(), new boolean[]{true});
                            onFailListener.onNext();
                            return;
                        }
                        if (!"04".equals(lockInfo.getLockModel())) {
                            EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                            onNextListener.onNext();
                        } else {
                            if (result.getData() == null) {
                                UiThreadUtil.runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(activity, "获取失败，数据错误", Toast.LENGTH_LONG);
                                    }
                                });
                                onFailListener.onNext();
                                return;
                            }
                            final String keyPwd = result.getData().getPwd();
                            // Stored before the sync because sendMsg later sends lockInfo's fixPwd
                            // to the server.
                            lockInfo.setFixPwd(keyPwd);
                            if (!StringUtils.isEmpty(result.getData().getSheetId()) && !StringUtils.isEmpty(result.getData().getSyncPwdCmd())) {
                                BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
                                    @Override
                                    public void onNext() {
                                        JSSyncKey jsSyncKey = new JSSyncKey(JSSyncKey.CMDType.CREATE_KEY);
                                        jsSyncKey.setMac(result.getData().getLockMac());
                                        jsSyncKey.setSheetId(result.getData().getSheetId());
                                        jsSyncKey.setCmd(result.getData().getSyncPwdCmd());
                                        lockInfo.setJsSyncKey(jsSyncKey);
                                        syncJSLock(activity, lockInfo, new OnOperationResultListener() {
                                            @Override
                                            public void onOperationSucceess() {
                                                EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                                if (JSSyncKey.CMDType.CREATE_KEY == lockInfo.getJsSyncKey().getType()) {
                                                    sendMsg(activity, lockInfo);
                                                    onNextListener.onNext();
                                                }
                                            }

                                            @Override
                                            public void onOperationFailure(String errorMsg) {
                                                UiThreadUtil.runOnUiThread(new Thread() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtils.show(activity, errorMsg, Toast.LENGTH_LONG);
                                                    }
                                                });
                                                onFailListener.onNext();
                                            }

                                            @Override
                                            public void onOperationLoading() {

                                            }

                                            @Override
                                            public void onShowLowPower(int power) {

                                            }
                                        });
                                    }
                                });
                            } else if (!TextUtils.isEmpty(keyPwd)) {
                                EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                onNextListener.onNext();
                                sendMsg(activity, lockInfo);
                            } else {
                                UiThreadUtil.runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(activity, "获取失败，数据错误", Toast.LENGTH_LONG);
                                    }
                                });
                                onFailListener.onNext();
                            }
                        }
                    } else {
                        UIUtils.showToast(result.getMessage());
                        onFailListener.onNext();
                    }
                }

                @Override
                public void onRequestFailure(int requestCode, String msg) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(msg);
                    onFailListener.onNext();
                }
            });
        }


    }

    /**
     * 在线获取长期密码
     *
     * @param activity
     * @param lockInfo
     */
    private void fetchFixedPwdOnline(final Activity activity, final LockInfo lockInfo, final boolean fromHome) {
        // With fromHome, the password and its formatted end time are shown. Otherwise a dispatch
        // notice is shown and room locks are refreshed. Model "04" needs the Bluetooth sync, or a
        // non-empty password, before the notice.
        showWaitingDialog(activity);
        final boolean isSync = !"04".equals(lockInfo.getLockModel());
        BusinessApis.getFixedDoorPWD(activity, lockInfo.getPersonId(), lockInfo.getTdId(), isSync, new ResponesCallBack<ResultBean<SendPwdReqBean>>() {
            @Override
            public void onResposeResult(final ResultBean<SendPwdReqBean> result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData().getSuccess() != null && !result.getData().getSuccess() && TextUtils.equals("4", result.getData().getDoorStatusCode())) {
                        UIHelper.hideWaitingDialog();
                        DialogHelper.showOK(activity, result.getData().getRemark(), new boolean[]{true});
                    } else {
                        if (!"04".equals(lockInfo.getLockModel())) {
                            UIHelper.hideWaitingDialog();
                            String message;
                            if (fromHome) {
                                if (result.getData() == null) {
                                    DialogHelper.showOK(activity, UIUtils.getString(R.string.get_wrong_doorlock_contact_manager));
                                    return;
                                }
                                // Fills the lock_info text with the password and the end time
                                // after parsing and reformatting it.
                                message = String.format(UIUtils.getString(R.string.lock_info), result.getData().getPwd(), DateUtils.toString(DateUtils.toDate(result.getData().getLimitEndTime())));
                            } else {
                                EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                message = UIUtils.getString(R.string.doorlock_long_pwd_will_dispatch);
                            }
                            DialogHelper.showOK(activity, message);
                        } else {
                            if (result.getData() == null) {
                                UIHelper.hideWaitingDialog();
                                DialogHelper.showOK(activity, UIUtils.getString(R.string.get_wrong_doorlock_contact_manager));
                                return;
                            }
                            final String keyPwd = result.getData().getPwd();
                            lockInfo.setFixPwd(keyPwd);
                            if (!StringUtils.isEmpty(result.getData().getSheetId()) && !StringUtils.isEmpty(result.getData().getSyncPwdCmd())) {
                                BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
                                    @Override
                                    public void onNext() {
                                        JSSyncKey jsSyncKey = new JSSyncKey(JSSyncKey.CMDType.CREATE_KEY);
                                        jsSyncKey.setMac(result.getData().getLockMac());
                                        jsSyncKey.setSheetId(result.getData().getSheetId());
                                        jsSyncKey.setCmd(result.getData().getSyncPwdCmd());
                                        lockInfo.setJsSyncKey(jsSyncKey);
                                        // The waiting dialog stays open here. The public
                                        // syncJSLock hides it on failure, and on success sendMsg
                                        // hides it when its request returns.
                                        syncJSLock(activity, lockInfo);
                                    }
                                });
                            } else if (!TextUtils.isEmpty(keyPwd)) {
                                UIHelper.hideWaitingDialog();
                                EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                DialogHelper.showOK(activity, UIUtils.getString(R.string.doorlock_long_pwd_will_dispatch));
                                sendMsg(activity, lockInfo);
                            } else {
                                UIHelper.hideWaitingDialog();
                                DialogHelper.showOK(activity, result.getData().getMessage());
                            }
                        }
                    }
                } else {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int requestCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * Sends lockInfo's fixPwd to the server for the person and lock. Both outcomes only close the
     * waiting dialog, so its result is not reported further.
     */
    private void sendMsg(Activity activity, LockInfo lockInfo) {
        BusinessApis.sendFixFoorPWD(activity, lockInfo.getPersonId(), lockInfo.getTdId(), lockInfo.getFixPwd(), new ResponesCallBack<ResultBean<Boolean>>() {

            @Override
            public void onRequestFailure(int requestCode, String msg) {
                UIHelper.hideWaitingDialog();
            }

            @Override
            public void onResposeResult(ResultBean<Boolean> resultBean) {
                UIHelper.hideWaitingDialog();
            }
        });
    }

    /**
     * 榉树锁同步
     *
     * @param activity
     * @param lockInfo
     */
    public void syncJSLock(final Activity activity, final LockInfo lockInfo) {
        // Default result handling for a JS sync. On success a CREATE_KEY sync shows the dispatch
        // notice and sends the password, and any other type shows the deletion-success toast. On
        // failure a weak-signal error gets a type-specific hint, and other errors are shown as
        // they are.
        syncJSLock(activity, lockInfo, new OnOperationResultListener() {
            @Override
            public void onOperationLoading() {

            }

            @Override
            public void onOperationSucceess() {
                EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                if (JSSyncKey.CMDType.CREATE_KEY == lockInfo.getJsSyncKey().getType()) {
                    DialogHelper.showOK(activity, UIUtils.getString(R.string.doorlock_long_pwd_will_dispatch));
                    sendMsg(activity, lockInfo);
                } else if (JSSyncKey.CMDType.CREATE_KEY == lockInfo.getJsSyncKey().getType()) {
                    Log.d(tag, "添加成功");
                } else {
                    UIUtils.showToast(UIUtils.getString(R.string.long_psw_del_success));
                }
            }

            @Override
            public void onOperationFailure(String errorMsg) {
                UIHelper.hideWaitingDialog();
                // The weak-signal case is recognised by comparing message text with a freshly
                // built WEAK_BLE error, not by an error code.
                if (new BleLockError(BleLockError.WEAK_BLE).getErrorMsg().equals(errorMsg)) {
                    if (JSSyncKey.CMDType.CREATE_KEY == lockInfo.getJsSyncKey().getType()) {
                        UIUtils.showLongToast(activity, "长效密码需要在门锁附近获取");
                    } else if (JSSyncKey.CMDType.CREATE_KEY == lockInfo.getJsSyncKey().getType()) {
                        Log.d(tag, "添加失败");
                        UIUtils.showToast(errorMsg);
                    } else {
                        UIUtils.showLongToast(activity, UIUtils.getString(R.string.long_psw_del_close));
                    }

                } else {//结果处理
                    UIUtils.showLongToast(activity, errorMsg);
                }
            }

            @Override
            public void onShowLowPower(int power) {
                showLowPower(power);
            }
        });
    }

    /**
     * 榉树锁蓝牙同步
     *
     * @param activity
     * @param lockInfo
     * @param listener
     */
    private void syncJSLock(Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        // The activity and lockInfo are set so that the log upload handler uses this lock. The
        // listener field is left unchanged.
        this.activity = activity;
        this.lockInfo = lockInfo;
        try {
            Log.d(tag, "同步榉树锁：");
            // Sends the key's command bytes to its MAC, and the SimpleSyncLockListener receives
            // the sheet id. Any exception while building or starting the sync, such as a missing
            // jsSyncKey, is caught and shown as a dialog and a failure.
            JSBleLock.getDefault().sync(activity, lockInfo, lockInfo.getJsSyncKey().getMac(), lockInfo.getJsSyncKey().getCmdBytes(), new SimpleSyncLockListener(activity, lockInfo.getJsSyncKey().getSheetId()) {

                @Override
                protected void onSyncSuccess() {
                    // The parent's success handling runs before this flow's listener is told.
                    super.onSyncSuccess();
                    listener.onOperationSucceess();
                }

                @Override
                protected void onSyncFailure(BleLockError e) {
                    listener.onOperationFailure(e.getErrorMsg());
                }

                @Override
                public void onFetchPower(final int power) {
                    if (power < LOW_BATTERY) {
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onShowLowPower(power);
                            }
                        });
                    }
                    lockInfo.setPower(power);
                    SYNC_POWER_TAG = 1;
                    myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
                }

                @Override
                public void onFetchLog(String log) {
                    lockInfo.setLog(log);
                    SYNC_LOG_TAG = 1;
                    myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "e:" + e.getMessage());
            UIHelper.hideWaitingDialog();
            DialogHelper.showOK(activity, UIUtils.getString(R.string.get_wrong_doorlock_contact_manager));
            listener.onOperationFailure(UIUtils.getString(R.string.get_wrong_doorlock_contact_manager));
        }
    }

    /**
     * Holds the manager only weakly, so a queued message does not keep it alive. Message 1 resets
     * both flags and then uploads logs using the manager's current activity and lockInfo fields.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LockManager> managerWeakReference;

        private MyHandler(LockManager lockManager) {
            managerWeakReference = new WeakReference<>(lockManager);
        }

        @Override
        public void handleMessage(Message msg) {
            LockManager lockManager = managerWeakReference.get();
            if (lockManager == null) return;
            if (msg.what == 1) {
                SYNC_LOG_TAG = 0;
                SYNC_POWER_TAG = 0;
                BleUtils.uploadLogs(lockManager.activity, lockManager.lockInfo);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of whichever
     * thread first calls getInstance. That thread must have a looper.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static and shared by every flow. Power and log callbacks set them to 1, and only the handler
     * resets them to 0.
     */
    private static int SYNC_LOG_TAG;
    private static int SYNC_POWER_TAG;

    /**
     * 删除长期密码
     *
     * @param activity
     * @param lockInfo
     */
    public void delLongPwd(final Activity activity, final LockInfo lockInfo) {
        // Deletion first requires Bluetooth, then a confirmation dialog, then the showEntrance
        // gate.
        BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
            @Override
            public void onNext() {
                showDelFixPwdDialog(activity, lockInfo);
            }
        });
    }

    private void showDelFixPwdDialog(final Activity activity, final LockInfo lockInfo) {
        // Only the left button, labelled delete, goes on to verification. The right button does
        // nothing.
        DialogHelper.show(activity, UIUtils.getString(R.string.cofirm_del_long_psw), UIUtils.getString(R.string.del), UIUtils.getString(R.string.cancel), new DialogHelper.DialogHelperListener() {
            @Override
            public void onLeftClick() {
                showEntrance(activity, lockInfo.getPersonId(), new OnNextListener() {
                    @Override
                    public void onNext() {
                        // Model "02" fetches its key and deletes it on the lock before telling the
                        // server. Every other model goes to the server first.
                        switch (lockInfo.getLockModel()) {
                            case "02":
                                showWaitingDialog(activity);
                                //操作SDK同步删长效密码
                                getKJXLockInfo(activity, lockInfo, AccountCache.getPersonId());
                                break;
                            case "04":
                            case "06":
                            default:
                                showWaitingDialog(activity);
                                deleteKeyOnline(activity, lockInfo);
                        }
                    }
                });
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Deletes on the server, then finishes by model. "07" and "08" run LockAPI command CMD_03 with
     * the returned seqNum and report its code. "03" and "05" finish at once. For the rest, null
     * data shows an error, "02" reports success because the lock was already updated, and other
     * models sync a DELETE_KEY command over Bluetooth.
     */
    private void deleteKeyOnline(final Activity activity, final LockInfo lockInfo) {
        BusinessApis.deleteLockFixPwd(activity, lockInfo.getPersonId(), lockInfo.getTdId(), new ResponesCallBack<ResultBean<CancelPwdRespVo>>() {
            @Override
            public void onRequestFailure(int requestCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }

            @Override
            public void onResposeResult(final ResultBean<CancelPwdRespVo> result) {
                if (result.isSuccess()) {
                    if ("08".equals(lockInfo.getLockModel()) || "07".equals(lockInfo.getLockModel())) {//与锁交互后上报结果
                        LockAPI.execLockCmd(EnumCmd.CMD_03, lockInfo.getLockmac(), result.getData().getSeqNum(), new LockCmdExecuteCallBack() {

                            @Override
                            public void result(final int code, final String message) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                                        UIHelper.hideWaitingDialog();
                                        UIUtils.showLongToast(activity, "操作结果：" + message);
                                        BusinessApis.notifyLockResult(result.getData().getSeqNum(), code + "");
                                    }
                                });

                            }
                        });
                    } else if ("03".equals(lockInfo.getLockModel()) || "05".equals(lockInfo.getLockModel())) {
                        UIHelper.hideWaitingDialog();
                        EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                        UIUtils.showToast(activity, UIUtils.getString(R.string.long_psw_del_success));
                    } else {
                        if (result.getData() == null) {
                            UIHelper.hideWaitingDialog();
                            DialogHelper.showOK(activity, UIUtils.getString(R.string.get_wrong_doorlock_contact_manager));
                            return;
                        }
                        if ("02".equals(lockInfo.getLockModel())) {
                            UIHelper.hideWaitingDialog();
                            UIUtils.showLongToast(activity, "长效密码删除成功");
                            EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                        } else {
                            BleUtils.needBleOpenFirst(activity, lockInfo.getLockModel(), new OnNextListener() {
                                @Override
                                public void onNext() {
                                    JSSyncKey jsSyncKey = new JSSyncKey(JSSyncKey.CMDType.DELETE_KEY);
                                    jsSyncKey.setMac(result.getData().getLockMac());
                                    jsSyncKey.setSheetId(result.getData().getSheetId());
                                    jsSyncKey.setCmd(result.getData().getDelPwdCmd());
                                    lockInfo.setJsSyncKey(jsSyncKey);
                                    syncJSLock(activity, lockInfo);
                                }
                            });
                        }
                    }
                } else {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(result.getMessage());
                }
            }
        });
    }

    /**
     * Only the first returned key is used. A failed or empty answer shows the server message and
     * stops.
     */
    private void getKJXLockInfo(final Activity activity, final LockInfo lockInfo, String personId) {
        BusinessApis.fetchLockInfo(activity, lockInfo.getTdId(), personId, new ResponesCallBack<ResultBean<List<LockKeyVo>>>() {
            @Override
            public void onResposeResult(ResultBean<List<LockKeyVo>> result) {
                if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                    LockKeyVo lockKeyVo = result.getData().get(0);
                    lockInfo.setKey(lockKeyVo);
                    delKJXLockKey(activity, lockInfo);
                } else {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(activity, result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int requestCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }


    /**
     * On success the server deletion runs, so for model "02" the lock is changed before the server
     * record. A weak-signal failure gets a stay-close hint.
     */
    private void delKJXLockKey(final Activity activity, final LockInfo lockInfo) {
        delKJXLockKey(activity, lockInfo, new OnOperationResultListener() {
            @Override
            public void onOperationLoading() {

            }

            @Override
            public void onOperationSucceess() {
                deleteKeyOnline(activity, lockInfo);
            }

            @Override
            public void onOperationFailure(final String errorMsg) {
                UIHelper.hideWaitingDialog();
                if (new BleLockError(BleLockError.WEAK_BLE).getErrorMsg().equals(errorMsg)) {
                    UIUtils.showToast(activity, UIUtils.getString(R.string.long_psw_del_close));
                } else {//结果处理
                    UIUtils.showLongToast(activity, "长效密码删除失败: " + errorMsg);
                }
            }

            @Override
            public void onShowLowPower(int power) {

            }
        });

    }

    /**
     * Sets all three fields so the power and log callbacks and the upload handler refer to this
     * deletion.
     */
    private void delKJXLockKey(final Activity activity, final LockInfo lockInfo, final OnOperationResultListener listener) {
        this.activity = activity;
        this.lockInfo = lockInfo;
        this.listener = listener;
        KJXBleLock.getDefault(activity).deleteKey(lockInfo, lockInfo.getKeyboardPwd(), new SyncLockListener() {
            @Override
            protected void onSyncFailure(BleLockError e) {
                listener.onOperationFailure(TextUtils.isEmpty(e.getErrorMsg()) ? "同步锁失败" : e.getErrorMsg());
            }

            @Override
            protected void onSyncSuccess() {
                listener.onOperationSucceess();
            }

            @Override
            public void onFetchPower(final int power) {
                if (power < LOW_BATTERY) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShowLowPower(power);
                        }
                    });
                }
                lockInfo.setPower(power);
                SYNC_POWER_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }

            @Override
            public void onFetchLog(String log) {
                lockInfo.setLog(log);
                SYNC_LOG_TAG = 1;
                myHandler.sendEmptyMessage(SYNC_POWER_TAG & SYNC_LOG_TAG);
            }
        });
    }

    public void resetBleLock(Context context) {
    }

    /**
     * A null or false isEffective stops with a toast. Model "05" shows its long-term password in
     * home mode, and every other model opens the door.
     */
    public void clickFromHome(Activity activity, LockInfo model) {
        Log.d("LockManager", " clickFromHome 点击家页面开门");
        if (model.isEffective() == null || !model.isEffective()) {
            UIUtils.showToast(activity, "门锁已失效，请联系管家");
            return;
        }
        if ("05".equals(model.getLockModel())) {
            fetchFixedPwd(activity, model, true);
        } else {
            openDoor(activity, model);
        }
    }

    /**
     * 显示门锁
     *
     * @param activity
     * @param extra
     */
    public void showDoorLock(Activity activity, String extra) {
        UIHelper.showDoorLock(activity);
    }

    /**
     * 签署快速开锁协议
     *
     * @param activity
     */
    public void openFastUnLockingFragment(final Activity activity, String extra) {
        // A non-zero errorCode is passed to onRequestFailure, while a null result is treated as
        // success. On success the events, timestamp and status "1" are recorded, the help page
        // opens only while the first-open flag is false, and the activity finishes in both cases.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.signProtocol(activity, AccountCache.getMobile(), new ResponesCallBack<ResultBean<Object>>() {
            @Override
            public void onResposeResult(ResultBean<Object> result) {
                if (result != null && result.getErrorCode() != 0) {
                    onRequestFailure(result.getErrorCode(), result.getMessage());
                    return;
                }
                UIHelper.hideWaitingDialog();
                EventBus.getDefault().post(new Event.UpdateUnlockingWidget());
                EventBus.getDefault().post(new Event.RefreshRoomEevent());
                FastUnLockingSPUtil.setValue("lastOpenDoorSucessTime", (int) (System.currentTimeMillis() / 1000));
                AccountCache.setQuickUnlockProtocolStatus("1");
                if (!AccountCache.getIsFirstOpenQuickUnlock()) {
                    UIHelper.openBrowser(activity, ServerUrl.URL_FAST_UNLOCKING_HELP, UIUtils.getString(R.string.title_fragment_fast_unlocking_help));
                }
                AccountCache.setIsFirstOpenQuickUnlock(true);
                activity.finish();
            }

            @Override
            public void onRequestFailure(int requestCode, String message) {
                Log.d(tag, "签署失败");
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
                AccountCache.setQuickUnlockProtocolStatus("0");
                activity.finish();
            }
        });
    }


    /**
     * 开启快速开锁
     *
     * @param activity
     * @param personId
     */
    public void openFastUnLocking(final Activity activity, String personId) {
        // Once verification passes, or the five-minute window applies, only the last-success
        // timestamp is refreshed.
        showEntrance(activity, personId, new OnNextListener() {
            @Override
            public void onNext() {
                FastUnLockingSPUtil.setValue("lastOpenDoorSucessTime", (int) (System.currentTimeMillis() / 1000));
            }
        });
    }

    /**
     * Uses the shared activity field, so the dialog appears on the activity stored by the latest
     * flow.
     */
    private void showLowPower(int power) {
        DialogHelper.showOK(activity, "门锁电量为" + power + ",请及时更换电池");
    }


    private void showWaitingDialog(Activity activity) {
        // 60000 ms gives the waiting dialog a 60-second limit.
        UIHelper.showWaitingDialog(activity, 60000L);
    }


    public void release() {
    }


    /**
     * Default listener for openDoor. It reads the shared activity and lockInfo fields at callback
     * time rather than values captured when the operation started.
     */
    private OnOperationResultListener onOperationResultListener = new OnOperationResultListener() {

        @Override
        public void onOperationSucceess() {
            FastUnLockingSPUtil.setValue("lastOpenDoorSucessTime", (int) (System.currentTimeMillis() / 1000));

            if ("02".equals(lockInfo.getLockModel()) || "08".equals(lockInfo.getLockModel()) || "07".equals(lockInfo.getLockModel())) {
                // Power from 1 to 100 is shown as it is, and anything else as "0". For example, 20
                // shows "20" and also attaches the low-electricity hook below.
                String power = (lockInfo.getPower() <= 100 && lockInfo.getPower() > 0) ? lockInfo.getPower() + "" : "0";
                RoomUnLockDialog.newInstance(activity).showUnLockSucceed(power);

                if (lockInfo.getPower() <= LOW_BATTERY) {//电量不超过30
                    RoomUnLockDialog.newInstance(activity).setOnLowElecListener(new OnNextListener() {
                        @Override
                        public void onNext() {
                            LockElectricLessDialog.newInstance(activity).show();
                        }
                    });

                }
            } else {
                RoomUnLockDialog.newInstance(activity).showUnLockSucceed(null);
            }

            // For every model except "04", "07" and "08", opening successfully starts the pending
            // keypad-password cleanup, and its own outcome is ignored.
            if (!"04".equals(lockInfo.getLockModel()) && !"08".equals(lockInfo.getLockModel()) && !"07".equals(lockInfo.getLockModel())) {
                Log.d(tag, " 开门成功后删除待删钥匙，不管是否删除成功 ");
                LockManager.getInstance().getPendKeyboardPwd(activity, lockInfo);
            }
            // Only a SimpleBackActivity is closed after success, and other activities stay open.
            if(activity instanceof SimpleBackActivity){
                Log.d(tag,"开门成功 结束activity");
                activity.finish();
            }
        }

        @Override
        public void onOperationFailure(String errorMsg) {
            RoomUnLockDialog.newInstance(activity).dismiss();
            // Models "02" and "04", and platform "2", get the Bluetooth failure dialog. Every
            // other lock gets the Wi-Fi one.
            if ("02".equals(lockInfo.getLockModel()) || "04".equals(lockInfo.getLockModel()) || "2".equals(lockInfo.getPlatformType())) {
                UnLockFailDialog.newInstance(activity).showBlutoothlock(errorMsg);
            } else {
                UnLockFailDialog.newInstance(activity).showWIFIlock(errorMsg);
            }

        }

        @Override
        public void onOperationLoading() {
            RoomUnLockDialog.newInstance(activity).showUnLockLoading();
        }

        @Override
        public void onShowLowPower(int power) {
        }
    };

}
