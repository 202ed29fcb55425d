/*
 * Turns numeric outcomes into Chinese text. Callers read status.getCode() and getMessage() for a
 * phone-side failure, and pass a number returned by the lock to getResultMessage(int) to render
 * it. Apart from the enum constants, the class keeps no state.
 */
package com.melvotro.bleprotocol.core.utils;

/**
 * Holds two separate code spaces. The enum holds errors raised on the phone side, while getResultMessage()
 * maps result numbers reported by the lock.
 */
public class LockResultStatus {

    /**
     * Codes 1001 to 1003 cover connection timeout, request timeout and connection failure. Codes
     * 300 to 304 cover send failure, disconnection, Bluetooth off, missing permission and bad
     * parameters.
     */
    public enum status {
        e_1001(1001, "蓝牙连接超时"),
        e_1002(1002, "蓝牙请求超时"),
        e_1003(1003, "蓝牙连接失败"),
        e_300(300, "发送数据失败"),
        e_301(301, "蓝牙连接断开"),
        e_302(302, "蓝牙没有打开"),
        e_303(303, "蓝牙没有权限"),
        e_304(304, "参数错误");

        /**
         * Fields are public and mutable, and each enum constant is a single shared object. A call
         * to setCode or setMessage therefore changes the value every caller sees for that constant
         * for the rest of the process.
         */
        public int code;
        public String message;

        status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.message;
        }
    }


    /**
     * Maps a lock result number to its message. 1 means success and 10 to 34 are operation
     * failures. The high codes cover packet parsing, decryption, command ID, expiry, NFC deletion,
     * frame header, activation and CRC. Any other number, such as 0, 35 or a negative, falls to
     * the default text, so the result is never empty. For example, 27 returns the
     * duplicate-fingerprint message.
     */
    public static String getResultMessage(int status) {
        // This starting value is always replaced, because the switch ends in a default branch.
        String msg = "";
        switch (status) {
            case 1:
                msg = "执行成功！";
                break;
            case 10:
                msg = "执行开门因硬件问题导致开门失败";
                break;
            case 11:
                msg = "密码的存储空间已满";
                break;
            case 12:
                msg = "获取电量/时间失败";
                break;
            case 13:
                msg = "获取日志失败";
                break;
            case 14:
                msg = "当前门锁没有任何日志";
                break;
            case 15:
                msg = "离线指令数据包错误";
                break;
            case 16:
                msg = "SDK证书验证失败";
                break;
            case 17:
                msg = "随机数错误";
                break;
            case 18:
                msg = "NFC卡片不存在";
                break;
            case 19:
                msg = "删除指纹失败 (执行删除时意外情况)";
                break;
            case 20:
                msg = "指纹不存在";
                break;
            case 21:
                msg = "删除长效密码失败(执行删除时意外情况)";
                break;
            case 22:
                msg = "密码不存在";
                break;
            case 23:
                msg = "校准时间失败";
                break;
            case 24:
                msg = "更新密钥失败";
                break;
            case 25:
                msg = "NFC 卡片的存储空间已满";
                break;
            case 26:
                msg = "指纹的存储空间已满";
                break;
            case 27:
                msg = "指纹已存在（重复指纹）";
                break;
            case 28:
                msg = "密码已存在（重复密码）";
                break;
            case 29:
                msg = "卡片已存在（重复卡片）";
                break;
            case 30:
                msg = "用户不存在";
                break;
            case 31:
                msg = "删除用户失败";
                break;
            case 32:
                msg = "注册用户失败";
                break;
            case 33:
                msg = "门锁请重新上电";
                break;
            case 34:
                msg = "修改密码失败";
                break;
            // Case order has no effect. 250 appears before 224, but each case matches only its own
            // value.
            case 250:
                msg = "CRC校验错误";
                break;
            case 224:
                msg = "指令数据包解析错误";
                break;
            case 225:
                msg = "数据域密文解密失败";
                break;
            case 226:
                msg = "校验指令ID失败";
                break;
            case 227:
                msg = "指令已经过期";
                break;
            case 228:
                msg = "删除 NFC 卡片失败(执行删除时意外情况)";
                break;
            case 238:
                msg = "帧头错误";
                break;
            case 239:
                msg = "门锁未激活";
                break;
            default:
                msg = "未定义的错误";
                break;
        }
        return msg;
    }
}
