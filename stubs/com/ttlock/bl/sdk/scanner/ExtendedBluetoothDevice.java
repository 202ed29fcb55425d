// Stand-in for the TTLock BLE SDK's scanned lock device (SDK not served): address and the battery
// level the lock advertises.
package com.ttlock.bl.sdk.scanner;

public class ExtendedBluetoothDevice {
    private final String address;
    private byte batteryCapacity;

    public ExtendedBluetoothDevice(String address, byte batteryCapacity) {
        this.address = address;
        this.batteryCapacity = batteryCapacity;
    }

    public String getAddress() {
        return address;
    }

    public byte getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryCapacity(byte batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }
}
