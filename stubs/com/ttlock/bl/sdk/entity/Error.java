// Stand-in for the TTLock BLE SDK's result entity (SDK not served): the result codes the
// stand-in TTLockAPI reports. "0x14" (password too simple) is the code the app tests for.
package com.ttlock.bl.sdk.entity;

public enum Error {
    SUCCESS("0x00", "成功"),
    INVALID_KEY("0x01", "钥匙无效"),
    INVALID_PARAM("0x02", "参数错误"),
    PASSWORD_NOT_EXIST("0x03", "密码不存在"),
    PASSWORD_EXIST("0x04", "密码已存在"),
    NOT_CONNECTED("0x05", "门锁未连接"),
    PASSWORD_TOO_SIMPLE("0x14", "密码过于简单");

    private final String errorCode;
    private final String errorMsg;

    Error(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
