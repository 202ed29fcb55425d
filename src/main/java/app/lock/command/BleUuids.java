package app.lock.command;

import java.util.UUID;

/**
 * <p>
 * BLE 蓝牙特征值
 */
public final class BleUuids {
    /**
     * 服务ID
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");

    /**
     * 写入特征ID
     */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");

    /**
     * 通知特征ID
     */
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    /**
     * 特征客户端配置ID
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
