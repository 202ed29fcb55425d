/*
 * Callback told when a Bluetooth device changes to one of the connection states in
 * EnumDeviceStatus.
 */
package com.melvotro.bleprotocol.core.listener;

import android.bluetooth.BluetoothDevice;

import com.melvotro.bleprotocol.core.EnumDeviceStatus;

/**
 * desc :实时获取设备状态
 */

public interface OnRealTimeDeviceStatusListener {

    void OnDeviceStatusChange(BluetoothDevice bluetoothDevice, EnumDeviceStatus deviceType);
}
