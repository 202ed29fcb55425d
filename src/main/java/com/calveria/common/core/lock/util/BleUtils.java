/*
 * Static helpers that gate a lock operation on the device's Bluetooth state, request Bluetooth
 * permission for certain lock models, build a fingerprint prompt dialog and upload lock-open logs.
 * onSetup and needBleOpenFirst report back through listeners rather than return values, so the
 * next step of the caller's flow runs only from onNext. Log upload is asynchronous; when it does
 * not succeed, the log is joined into one delimited string and handed to DoorLockLogCache.
 */
package com.calveria.common.core.lock.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.cache.DoorLockLogCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.dialog.FingerPrintRecognitionDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.HereLinkBTUtils;

public class BleUtils {


    /**
     * 蓝牙是否可用
     *
     * @param context 上下文
     * @return true,有BLE; false, 无BLE
     */
    public static boolean isBleSupported(Context context) {
        // Any exception from the package manager is swallowed and reported as no BLE support.
        boolean has = false;
        try {
            has = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception e) {
        }
        return has;
    }

    /**
     * 是否已经打开蓝牙
     *
     * @return true, 已经打开; false, 还没打开
     */
    public static boolean canUseBle() {
        // The default adapter is null on devices without Bluetooth, which counts as not usable.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 开锁前准备工作
     *
     * @param context
     * @param lockInfo
     * @param errorListener
     * @param nextListener
     */
    public static void onSetup(Context context, String lockInfo, OnLockOperationListener errorListener, OnNextListener nextListener) {
        // Checks run in this order, and the first failure reports one error and returns, so
        // exactly one of errorListener or nextListener is called. Example: a non-empty lockInfo on
        // API 17 reports HAS_NONE_BLE_4 even if Bluetooth is on. errorListener is dereferenced on
        // failure and nextListener on success, so neither may be null for the path taken.
        if (TextUtils.isEmpty(lockInfo)) {
            errorListener.onOperation(false, new BleLockError(BleLockError.GET_BLE_INFO_ERROR));
            return;
        }
        //检查是否支持蓝牙
        if (!isBleSupported(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            errorListener.onOperation(false, new BleLockError(BleLockError.HAS_NONE_BLE_4));
            return;
        }
        //检查是否已经打开蓝牙
        if (!canUseBle()) {
            errorListener.onOperation(false, new BleLockError(BleLockError.NO_START_BLE));
            return;
        }
        nextListener.onNext();
    }


    /**
     * 指定型号的锁需先申请蓝牙权限，其它型号直接继续
     *
     * @param lockModel
     */
    public static void needBleOpenFirst(final Activity activity, String lockModel, final OnNextListener listener) {
        // Only these five model strings go through the SDK permission request; any other value,
        // including null, continues at once.
        if (("02".equals(lockModel)) || ("04".equals(lockModel)) || ("06".equals(lockModel)) || ("08".equals(lockModel)) || ("07".equals(lockModel))) {
            HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
                @Override
                public void result(int code, String message) {
                    // Code 0 from the SDK continues the flow. Any other code hides the waiting
                    // dialog and shows an OK dialog whose click does nothing, so listener is never
                    // called and the flow ends there.
                    if (code == 0) {
                        if (listener != null) {
                            listener.onNext();
                        }
                    } else {
                        UIHelper.hideWaitingDialog();
                        DialogHelper.showOK(activity, UIUtils.getString(R.string.open_ble_first), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onNext();
            }
        }
    }

    /**
     * The dialog is built but not shown, so the caller must show and dismiss it. Cancelling by
     * back or by outside touch is turned off, and the key listener also consumes each back key
     * event whose repeat count is 0.
     */
    public static FingerPrintRecognitionDialog showFingerprintDialog(Activity activity) {
        final FingerPrintRecognitionDialog dialog = new FingerPrintRecognitionDialog(activity);
        dialog.setTitle(activity.getString(R.string.finger_vertifion));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTextInfo(R.string.fingerprint_recognition_tip);
        dialog.setImgResource(com.calveria.common.R.drawable.fingerprint_guide);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public static void uploadLogs(Activity activity, LockInfo lockInfo) {
        // lockInfo must not be null; its room id is passed where the private overload expects an
        // order id.
        uploadLogs(activity, lockInfo.getPersonId(), lockInfo.getRoomId(), lockInfo.getLockModel(), lockInfo.getTdId(), lockInfo.getLog(), lockInfo.getLogId(), lockInfo.getPower());
    }

    /**
     * 开锁日志上传，上传失败时缓存到本地
     */
    private static void uploadLogs(final Activity activity, String personId, String orderId,
                                   final String lockType, final String tid, final String log,
                                   final String logId, final int power) {
        // With no log text there is nothing to upload or cache.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        BusinessApis.uploadLogsWhenLockOpened(activity, personId, orderId, lockType, tid, log, logId, String.valueOf(power), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> stringResultBean) {
                // A response that arrives but reports failure is cached the same way as a failed
                // request, so the log is kept in the cache in both cases.
                if (!stringResultBean.isSuccess()) {
                    DoorLockLogCache.getInstance(activity).add(buildLog(lockType, tid, log, logId, power));
                }
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                DoorLockLogCache.getInstance(activity).add(buildLog(lockType, tid, log, logId, power));
            }
        });

    }

    /**
     * Joins the fields with '&' in a fixed order; for example ("02", "T1", "ABCD", "9", 80) gives
     * "02&T1&ABCD&9&80". StringBuilder writes a null field as the text null.
     */
    private static String buildLog(String lockType, String tid, final String log,
                                   final String logId, final int power) {
        StringBuilder builder = new StringBuilder();
        builder.append(lockType).append("&");
        builder.append(tid).append("&");
        builder.append(log).append("&");
        builder.append(logId).append("&");
        builder.append(power);
        return builder.toString();
    }

}
