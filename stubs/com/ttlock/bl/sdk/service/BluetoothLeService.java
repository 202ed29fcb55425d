// Stand-in for the TTLock BLE SDK's Bluetooth service (SDK not served): started and stopped by
// TTLockAPI.startBleService/stopBleService; getBluetoothLeService() is null while stopped.
package com.ttlock.bl.sdk.service;

import android.content.Context;

public class BluetoothLeService {
    private static volatile BluetoothLeService sInstance;
    private final Context context;

    private BluetoothLeService(Context context) {
        this.context = context;
    }

    public static BluetoothLeService getBluetoothLeService() {
        return sInstance;
    }

    public static void start(Context context) {
        if (sInstance == null) {
            sInstance = new BluetoothLeService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static void stop() {
        sInstance = null;
    }

    public Context getContext() {
        return context;
    }
}
