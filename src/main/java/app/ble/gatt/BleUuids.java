/*
 * Holds the UUIDs of the GATT service, the write and notify characteristics, and the descriptor;
 * the static fields can be reassigned.
 */
package app.ble.gatt;

import java.util.UUID;

public class BleUuids {

    public static UUID serviceUuid = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");

    public static UUID writeUuid = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");

    public static UUID notifyUuid = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");

    public static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
