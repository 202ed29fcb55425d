/*
 * Static Bluetooth helpers for door lock operations: they check that BLE is supported and enabled,
 * prompt the user to enable it, request HereLink Bluetooth permissions for certain lock models,
 * build a fingerprint dialog that resists dismissal, and upload lock logs. onSetup runs its checks
 * in a fixed order and reports the first failure through the lock listener; only when every check
 * passes does it continue through the next listener. Logs the server refuses or cannot receive are
 * saved in DoorLockLogCache.
 */
package com.melvotro.unlocking.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.melvotro.unlocking.callback.OnNextListener;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.DoorLockLogCache;
import com.calveria.common.core.dialog.FingerPrintRecognitionDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.callback.OnLockOperationListener;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.lib.language.R;

import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.HereLinkBTUtils;

public class BleUtils {
    /**
     * 设备是否支持BLE
     */
    public static boolean isBleSupported(Context context) {
        // Any exception from the package manager is treated as "not supported".
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 未开启蓝牙弹窗
     */
    public static void requestBleEnable(Context context) {
        // A null adapter means the device has no Bluetooth, and then nothing is shown.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // From Android 12 (S) the enable request needs the BLUETOOTH_CONNECT runtime
            // permission; if it is not granted, the prompt is skipped silently. The context must
            // be an Activity because of the cast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    /**
     * 是否可以使用蓝牙
     */
    public static boolean canUseBle() {
        // getDefaultAdapter() is dereferenced directly; onSetup checks it for null before calling
        // this.
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * BLE连接前检查参数
     */
    public static void onSetup(Context context, String clientPsw, final OnLockOperationListener lockListener, final OnNextListener nextListener) {

        //未进行BLE连接设置
        if (TextUtils.isEmpty(clientPsw)) {
            lockListener.onOperation(false, new BleLockError(BleLockError.GET_BLE_INFO_ERROR));
            return;
        }

        // BLE needs API 18 (JELLY_BEAN_MR2) or higher as well as the system feature, so either gap
        // gives HAS_NONE_BLE_4.
        if (!BleUtils.isBleSupported(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || BluetoothAdapter.getDefaultAdapter() == null) {
            lockListener.onOperation(false, new BleLockError(BleLockError.HAS_NONE_BLE_4));
            return;
        }
        // The enabled check comes after the support checks, so a missing adapter never reaches
        // canUseBle.
        if (!BleUtils.canUseBle()) {
            lockListener.onOperation(false, new BleLockError(BleLockError.NO_START_BLE));
            return;
        }

        // Reached only when the password is non-empty and BLE is supported, present and enabled.
        nextListener.onNext();
    }

    /**
     * HereLink蓝牙门锁需要先链接蓝牙
     */
    public static void needBleOpenFirst(Context context,String lockModel,OnNextListener listener) {
        // Only these five model codes go through the HereLink permission request. Any other model,
        // including null, continues straight away.
        if ("02".equals(lockModel)
                || "04".equals(lockModel)
                || "06".equals(lockModel)
                || "08".equals(lockModel)
                || "07".equals(lockModel)) {
            HereLinkBTUtils.BTPermissions(context,new SdkExecuteCallBack() {
                @Override
                public void result(int code, String content) {
                    // A callback code of 0 is taken as permission granted; any other code reports
                    // failure through onFail.
                    if (code == 0){
                        if (listener != null){
                            listener.onNext();
                        }
                    }else{
                        listener.onFail("蓝牙权限拒绝");
                    }
                }
            });
        }else {
            if (listener != null){
                listener.onNext();
            }
        }
    }

    public static FingerPrintRecognitionDialog showFingerprintDialog(Activity act) {
        FingerPrintRecognitionDialog dialog = new FingerPrintRecognitionDialog(act);
        dialog.setTitle(act.getString(R.string.finger_vertifion));
        // Disabling cancel and outside touch, together with the key listener below, keeps the
        // dialog up until code closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTextInfo(R.string.fingerprint_recognition_tip);
        dialog.setImgResource(com.calveria.common.R.drawable.fingerprint_guide);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press (repeat count 0) is consumed. All other keys return false
                // and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {// 拦截掉back键
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public static void uploadLogs(Activity act, LockInfo lockInfo) {
        // Flattens LockInfo into the fields the upload request needs.
        uploadLogs(act, lockInfo.getPersonId(), lockInfo.getRoomId(), lockInfo.getLockModel(), lockInfo.getTdId(),
                lockInfo.getLog(), lockInfo.getLogId(), lockInfo.getPower());
    }

    private static void uploadLogs(final Activity act, final String personId, final String roomId, final String lockModel, final String tdId,
                                   final String logs, final String logId, final int power) {
        // An empty or null log string means nothing is sent and nothing is cached.
        if (TextUtils.isEmpty(logs)) {
            return;
        }
        BusinessApis.uploadLogsWhenLockOpened(act, personId, roomId, lockModel, tdId, logs, logId, String.valueOf(power),
                new ResponesCallBack<ResultBean<String>>() {

                    @Override
                    public void onResposeResult(ResultBean<String> resultBean) {
                        if (!resultBean.isSuccess()) {
                            // A rejection by the server and a failed request both store the log
                            // locally in the same format.
                            DoorLockLogCache.getInstance(act).add(buildLog(lockModel, tdId, logs, logId, power));
                        }
                    }

                    @Override
                    public void onRequestFailure(int i, String s) {
                        DoorLockLogCache.getInstance(act).add(buildLog(lockModel, tdId, logs, logId, power));
                    }
                });
    }

    private static String buildLog(String lockModel, String tdId, String logs, String logId, int power) {
        // Joins the fields with "&" in a fixed order. For example, model "04", tdId "A1", logs
        // "L", logId "7" and power 85 give "04&A1&L&7&85".
        return lockModel + "&" + tdId + "&" + logs + "&" + logId + "&" + power;
    }
}
