/*
 * Static checks of Bluetooth support, adapter state and a device's GATT connection, each getting
 * system services through the context held by the BleManager singleton. That context must be set
 * before any method here runs. A missing BluetoothManager or adapter is read as unsupported,
 * disabled or disconnected rather than thrown as an error.
 */
package com.melvotro.bleprotocol.core.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melvotro.bleprotocol.BleManager;

/**
 * desc : 设备状态检查
 */

public class BleUtil {

    /**
     * 检查蓝牙是否支持BLE。
     *
     * @return 是否支持BLE的标识。
     */
    public static boolean isBLESupported() {
        // Reads the package manager's feature flag, so it reflects hardware support, not whether
        // Bluetooth is currently switched on.
        return BleManager.getInstance().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 检查蓝牙是否开启。
     *
     * @return 是否已开启的标识。
     */
    public static boolean isBluetoothEnabled() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) BleManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // True only when a BluetoothManager exists and its adapter reports enabled; a missing
        // manager or adapter counts as disabled.
        return !(bluetoothManager == null || bluetoothManager.getAdapter() == null || !bluetoothManager.getAdapter().isEnabled());
    }


    /**
     * 检查是否支持蓝牙。
     *
     * @return 是否支持蓝牙的标识。
     */
    public static boolean isBluetoothSupported() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) BleManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a manager the adapter stays null, so the method reports no Bluetooth support
        // instead of failing.
        final BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * 检查蓝牙是否已连接。
     *
     * @param device 被检查的蓝牙设备。
     * @return 是否已连接的标识。
     */
    public static boolean isConnected(BluetoothDevice device) {
        return getConnectState(device) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Returns a BluetoothProfile state constant for the GATT profile. isConnected accepts only
     * STATE_CONNECTED, so a device that is still STATE_CONNECTING counts as not connected.
     */
    public static int getConnectState(BluetoothDevice device) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) BleManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            return bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        }
        // A missing manager reads as disconnected.
        return BluetoothProfile.STATE_DISCONNECTED;
    }
}
