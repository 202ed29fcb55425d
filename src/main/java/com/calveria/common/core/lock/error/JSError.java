/*
 * Maps the numeric status a lock reports to an enum constant carrying a long description for
 * maintainers and a short message for display. getInstance does the lookup from an int, and the
 * getters expose the three stored values.
 */
package com.calveria.common.core.lock.error;

/**
 * 锁问题分类表
 */
public enum JSError {

    SUCCESS(0, "success", "成功"),
    ERROR1(1, "处理服务器发来的锁命令时，没有能解密出来", "锁命令解密失败"),
    ERROR2(2, "钥匙过了有效期或锁重置等原因导致的钥匙失效", "无效的钥匙"),
    ERROR3(3, "要执行的命令已过期", "命令过期"),
    ERROR4(4, "虽然锁命令未过期，但是不在指定的周期内Week，month，包括所处的周期时间", "不在指定的周期内"),
    ERROR5(5, "超过锁命令中指定的使用次数", "Open超过执行次数"),
    ERROR6(6, "Open指令要求绑定到首次使用的设备，当前设备不是首次使用设备的Id", "钥匙被其它设备绑定"),
    ERROR7(7, "执行的操作不在指定的状态", "不在指定状态"),
    ERROR8(8, "超过了限定个数", "溢出"),
    ERROR9(9, "命令中的时间，与锁体时间误差过大", "时间误差过大"),
    ERROR10(10, "发生这种错误，一定要查明原因，定义出错误代码！", "未知错误"),
    ERROR11(11, "得到的数据不能正确解析出协议内容，可能是不完整导致的或者锁命令与锁通讯不匹配", "解析命令格式错误"),
    ERROR12(12, "锁命令中MAC与锁不匹配", "MAC不匹配"),
    ERROR13(13, "手机与锁Rom的通讯Token已经过期，或无效", "SessionKey无效"),
    ERROR14(14, "与控制端交换密钥的方式，不被ROM支持", "不支持密钥交换方式"),
    ERROR15(15, "ROM不支持协议，或无法识别", "不能识别的协议"),
    ERROR16(16, "参数不在可接受范围", "参数不在可接受范围"),
    ERROR17(17, "数据包丢失", "丢包"),
    ERROR64(64, "设置参数有误", "设置参数有误"),
    ERROR88(88, "张三定义的未知错误", "未知错误")
    ;


    /**
     * errorCode equals the number the constant was declared with, so getErrorCode on a looked-up
     * constant returns the original input only for known codes.
     */
    private int errorCode;
    private String description;
    private String errorMsg;
    JSError(int errorCode, String description, String errorMsg) {
        this.errorCode = errorCode;
        this.description = description;
        this.errorMsg = errorMsg;
    }

    /**
     * Covers 0 to 17 and 64 explicitly; every other value, including negatives and 18 to 63, falls
     * to default and returns ERROR88. Example: getInstance(30) yields ERROR88, whose getErrorCode
     * is 88, not 30, and whose message is the generic unknown-error text.
     */
    public static JSError getInstance(int errorCode) {
        switch (errorCode) {
            case 0:
                return SUCCESS;

            case 1:
                return ERROR1;

            case 2:
                return ERROR2;

            case 3:
                return ERROR3;

            case 4:
                return ERROR4;

            case 5:
                return ERROR5;

            case 6:
                return ERROR6;

            case 7:
                return ERROR7;

            case 8:
                return ERROR8;

            case 9:
                return ERROR9;

            case 10:
                return ERROR10;

            case 11:
                return ERROR11;

            case 12:
                return ERROR12;

            case 13:
                return ERROR13;

            case 14:
                return ERROR14;

            case 15:
                return ERROR15;

            case 16:
                return ERROR16;

            case 17:
                return ERROR17;

            case 64:
                return ERROR64;

            default:

                return ERROR88;
        }
    }

    /**
     * Short text meant for users, while getDescription gives the longer explanation of the cause.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
