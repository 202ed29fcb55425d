package com.melvotro.bleprotocol.core;

/**
 * desc : 设备状态枚举类
 */

public enum EnumDeviceStatus {
    //设备连接中
    CONNECT_CONNECTING,
    //设备已连接
    CONNECT_CONNECTED,
    //设备断开连接
    CONNECT_DISCONNECT,
    //设备连接失败
    CONNECT_CONNECTFail
}
