/*
 * Static Bluetooth helpers for the SDK. Most of them read the Context from the HereLinkManager
 * singleton, so that manager must hold a context before they run. BTPermissions checks BLE
 * support, requests location permission, plus the Bluetooth group above Android R, then checks the
 * adapter, and reports codes 0, 100, 101 or 102 through SdkExecuteCallBack. hasBTPermissions tests
 * the same set without asking. Connection checks read the GATT profile state, and
 * userTaskWaitTimeout maps each command to a wait limit.
 */
package link.here.btprotocol.utils;

import app.lock.api2.LockApiClient;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.hw.passsdk.WalletPassApi;

import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.api.UserReqCmdEnum;

/**
 * 蓝牙帮助类
 */
public class HereLinkBTUtils {

    /**
     * 蓝牙权限
     */
    public static void BTPermissions(Context context, SdkExecuteCallBack callback) {
        // Code 100 returns before any permission prompt. BLE support is read from
        // HereLinkManager's context, not from the one passed in.
        if (!HereLinkBTUtils.isBluetoothSupported()) {
            callback.result(100,"设备不支持蓝牙");
            return;
        }
        String[][] btPermissions;

        // Bluetooth runtime permissions exist only from Android 12 (API 31), so Android 11 and
        // below ask only for the location group.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.R)
        {
            btPermissions=new String[][]{
                    Permission.Group.LOCATION_UNBACKGROUND
            };
        }else
            btPermissions=new String[][]{
                    Permission.Group.LOCATION_UNBACKGROUND,
                    Permission.Group.BLUETOOTH
            };

        AndPermission.with(context).runtime()
                .permission(btPermissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // If permission is granted but the adapter is off, the system enable
                        // prompt starts and 101 is reported at once, before the user answers.
                        // Callers must check the adapter again later.
                        if (!HereLinkBTUtils.isBluetoothEnabled()) {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // NEW_TASK lets startActivity run from a non-Activity context such as
                            // the application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            callback.result(101,"蓝牙没有打开");
                        }else
                            callback.result(0,"蓝牙权限获取成功");
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Any denial ends in 102. The list of denied permissions is not passed on.
                        callback.result(102,"蓝牙权限被拒绝");
                    }
                })
                .start();
    }

    public static int getConnectState(BluetoothDevice bluetoothDevice) {
        final BluetoothManager bluetoothManager = (BluetoothManager) HereLinkManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // The result starts as STATE_DISCONNECTED. That value comes back when there is no
        // BluetoothManager, or on Android 12+ when BLUETOOTH_CONNECT is not granted, instead of
        // calling an API that needs it.
        int connectTypeProfileGatt = BluetoothProfile.STATE_DISCONNECTED;
        if (bluetoothManager != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || ActivityCompat.checkSelfPermission(HereLinkManager.getInstance().getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                connectTypeProfileGatt = bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT);
            }
        }
        return connectTypeProfileGatt;
    }

    public static void getHuaweiDeviceId(SdkExecuteCallBack callBack){
        new Thread(){
            @Override
            public void run() {
                WalletPassApi manager = new WalletPassApi(HereLinkManager.getInstance().getContext());
                // This runs on a new thread, so the callback fires on that worker thread with code
                // 1 and the pass device id. If the wallet call throws, no callback is made.
                String passDeviceId = manager.requirePassDeviceId("YOUR_PASS_TYPE_ID").getPassDeviceId();
                callBack.result(1,passDeviceId);
            }
        }.start();
    }

    /**
     * Builds the same API-dependent list as BTPermissions but only checks it, never prompting.
     * Keep the two lists in step.
     */
    public static boolean hasBTPermissions(Context context) {

        String[][] btPermissions;

        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.R)
        {
            btPermissions=new String[][]{
                    Permission.Group.LOCATION_UNBACKGROUND
            };
        }else
            btPermissions=new String[][]{
                    Permission.Group.LOCATION_UNBACKGROUND,
                    Permission.Group.BLUETOOTH
            };

        return AndPermission.hasPermissions(context, btPermissions);
    }

    /**
     * 蓝牙是否开启
     */
    public static boolean isBluetoothEnabled() {

        final BluetoothManager bluetoothManager = (BluetoothManager) HereLinkManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns false when the manager or adapter is missing, and also when the adapter is
        // switched off.
        return bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled();
    }

    /**
     * 是否支持蓝牙
     */
    public static boolean isBluetoothSupported() {
        // Tests for the BLE feature, so a device with only classic Bluetooth counts as
        // unsupported.
        return HereLinkManager.getInstance().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isConnected(BluetoothDevice bluetoothDevice){
        // Only STATE_CONNECTED counts; connecting or disconnecting give false.
        if( getConnectState(bluetoothDevice) ==  BluetoothProfile.STATE_CONNECTED){
            return true;
        }else
            return false;
    }

    /**
     * Maps a 0 from queryHmsSupport to 1 and passes other codes through. A missing wallet package
     * lands in the catch and gives 100.
     */
    public static void isHmsSupport(SdkExecuteCallBack callBack){
        try {
            PackageInfo info = HereLinkManager.getInstance().getContext().getPackageManager().getPackageInfo("com.huawei.wallet", 0);
            String model = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            String hmsVersion = info.getLongVersionCode() + "";
            final String hmsDevice = Build.HARDWARE;
            LockApiClient.getInstance().queryHmsSupport(model, androidVersion, hmsVersion, hmsDevice, new LockApiExecuteCallBack<String>() {
                @Override
                public void result(int err, String msg, String datas) {
                    callBack.result(err==0?1:err,msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callBack.result(100,e.getMessage());
        }
    }

    /**
     * init waits 30, unbindIndex, bindIndex and cleanCpuCard wait 35, and any other command waits
     * 10. The caller sets the unit.
     */
    public static short userTaskWaitTimeout(UserReqCmdEnum userReqCmdEnum) {
        switch (userReqCmdEnum) {
            case init:
                return 30;
            case unbindIndex:
            case bindIndex:
            case cleanCpuCard:
                return 35;
            default:
                return 10;
        }
    }

}
