/*
 * Callback that is handed a BLE scan result as scanning reports it.
 */
package com.melvotro.bleprotocol.core.listener;

import android.bluetooth.le.ScanResult;

/**
 * desc : 实时扫描设备
 */

public interface OnRealTimeScanDeviceListener {
    void scanDevices(ScanResult scanResult);
}
