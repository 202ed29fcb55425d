/*
 * Wraps a lock operation failure as an int code plus an optional message, where getErrorMsg
 * prefers the caller's message and otherwise looks up fixed Chinese text for the code. The code
 * constants are distinct single-bit values, and callers such as BleUtils pass them to the int
 * constructors.
 */
package com.calveria.common.core.lock.error;

import android.text.TextUtils;

/**
 * 蓝牙处理模块返回的错误
 *
 */
public class BleLockError {

    /**
     * May be null or empty; in either case getErrorMsg falls back to the text for code.
     */
    private String errorMsg;

    /**
     * 手机不支持蓝牙4.0协议
     */
    public static final int HAS_NONE_BLE_4 = 2;
    /**
     * 蓝牙没有开启
     */
    public static final int NO_START_BLE = 4;
    /**
     * 门锁信号弱
     */
    public static final int WEAK_BLE = 8;
    /**
     * 连接超时
     */
    public static final int TIME_OUT = 4096;
    /**
     * 获取门锁信息失败
     */
    public static final int GET_BLE_INFO_ERROR = 16;

    /**
     * 同步锁信息失败
     */
    public static final int SYNC_BLE_FAILD = 64;

    /**
     * 开门失败
     */
    public static final int OPEN_DOOR_FAILD = 32;

    /**
     * 服务器执行初始化门锁信息失败
     */
    public static final int RESET_OPEN_CMD_FALIED = 512;

    /**
     * 更新门锁信息失败
     */
    public static final int RESET_OPEN_CMD_FALIED_BY_HTTP_ERROR = 1024;

    /**
     * 删除长效密码失败
     */
    public static final int DELETE_PWD_FAILED = 1 << 11;

    /**
     * 设置长效密码失败
     */
    public static final int MODIFY_PWD_FAILED = 1 << 15;

    /**
     * Adding a long-term password has no text of its own; getDetailMsg gives it the same message
     * as MODIFY_PWD_FAILED.
     */
    public static final int ADD_PWD_FAILED = 1 << 14;

    /**
     * 绑定蓝牙IC卡失败
     */
    public static final int BINDLE_CARD_FAILED = 1 << 16;

    /**
     * 绑定蓝牙IC卡失败，重复绑定
     */
    public static final int BINDLE_CARD_FAILED_repetition = 1 << 17;

    /**
     * 未知错误
     */
    public static final int UNKHOWN = 1 << 13;

    /**
     * 断开连接出错
     */
    public static final int DISCONNECT_BLELOCK_FAILD = 1 << 7;

    /**
     * 蓝牙信息过期
     */
    public static final int ERROR_EXPOIRD_BY_HERSELF = 1 << 8;

    private int code = 0;

    /**
     * A message-only error always gets code ERROR_EXPOIRD_BY_HERSELF, which has no case in
     * getDetailMsg, so an empty message here makes getErrorMsg return an empty string.
     */
    public BleLockError(String errorMsg) {
        code = ERROR_EXPOIRD_BY_HERSELF;
        this.errorMsg = errorMsg;
    }

    public BleLockError(int code) {
        this.code = code;
        errorMsg = "";
    }


    public BleLockError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Example: new BleLockError(TIME_OUT) has an empty message, so the result is the TIME_OUT
     * text; new BleLockError(TIME_OUT, "x") returns "x".
     */
    public String getErrorMsg() {
        String detailMsg = getDetailMsg(code);
        return !TextUtils.isEmpty(errorMsg) ? errorMsg : detailMsg;
    }

    /**
     * Matches one exact code; codes with no case, such as DISCONNECT_BLELOCK_FAILD,
     * BINDLE_CARD_FAILED_repetition or a sum of two constants like 2 + 4 = 6, fall to default and
     * yield an empty string.
     */
    private String getDetailMsg(int errorCode) {
        String msg = "";
        switch (errorCode) {
            case ADD_PWD_FAILED:
            case MODIFY_PWD_FAILED:
                msg = "设置长效密码失败";
                break;
            case DELETE_PWD_FAILED:
                msg = "删除长效密码失败";
                break;
            case HAS_NONE_BLE_4:
                msg = "手机不支持蓝牙4.0协议";
                break;
            case NO_START_BLE:
                msg = "没有开启蓝牙";
                break;
            case WEAK_BLE:
                msg = "门锁信号弱, 请靠近门锁";
                break;
            case TIME_OUT:
                msg = "连接超时";
                break;
            case GET_BLE_INFO_ERROR:
                msg = "获取门锁信息失败";
                break;
            case OPEN_DOOR_FAILD:
                msg = "开门失败";
                break;

            case RESET_OPEN_CMD_FALIED:
                msg = "服务器执行初始化门锁信息失败";
                break;
            case RESET_OPEN_CMD_FALIED_BY_HTTP_ERROR:
                msg = "更新门锁信息失败";
                break;
            case SYNC_BLE_FAILD:
                msg = "同步门锁信息失败";
                break;
            case UNKHOWN:
                msg = "发生未知错误";
                break;

            case BINDLE_CARD_FAILED:
                msg = "绑卡失败";
                break;
            default:
                break;
        }
        return msg;
    }

}
