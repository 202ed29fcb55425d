/*
 * Maps numeric result codes to Chinese messages. getErrorMessage covers codes 1 through 18 and
 * returns the undefined-error text for any other value. BluetoothErrorCode lists connection and
 * transport failures, each with a code and message, and LockCmdTask uses 1001 and 1002 from it for
 * its timeouts.
 */
package ble.lock;

public class LockErrorCodes {
    /**
     * A pure lookup with no state; 0, negative numbers and anything above 18 fall to the default.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case 1:
                errorMessage = "执行成功！";
                break;
            case 2:
                errorMessage = "指令执行失败";
                break;
            case 3:
                errorMessage = "指令数据包Crc错误";
                break;
            case 4:
                errorMessage = "数据包解析错误";
                break;
            case 5:
                errorMessage = "门锁未激活";
                break;
            case 6:
                errorMessage = "校验指令 ID 失败";
                break;
            case 7:
                errorMessage = "指令已经过期";
                break;
            case 8:
                errorMessage = "密码的存储空间已满";
                break;
            case 9:
                errorMessage = "密码不存在";
                break;
            case 10:
                errorMessage = "密码设置存在风险，请更换密码重试。";
                break;
            case 11:
                errorMessage = "指纹不存在";
                break;
            case 12:
                errorMessage = "指纹已存在（重复指纹）";
                break;
            case 13:
                errorMessage = "指纹的存储空间已满";
                break;
            case 14:
                errorMessage = "NFC 卡片不存在";
                break;
            case 15:
                errorMessage = "NFC 卡片的存储空间已满";
                break;
            case 16:
                errorMessage = "NFC  卡片已存在（重复卡片）";
                break;
            case 17:
                errorMessage = "上电超过5分钟";
                break;
            case 18:
                errorMessage = "离线指令数据包错误";
                break;
            default:
                errorMessage = "未定义的错误";
                break;

        }
        return errorMessage;
    }


    /**
     * Codes 300 and 301 also appear as result codes in LockDataCodec.parseLockDetail with other
     * meanings (data parse error and CRC failure), so a bare number does not say which source it
     * came from.
     */
    public enum BluetoothErrorCode {
        e_1001(1001, "蓝牙连接超时"),
        e_1002(1002, "蓝牙执行指令超时"),
        e_1003(1003, "蓝牙连接失败"),
        e_300(300, "发送数据失败"),
        e_301(301, "蓝牙连接断开"),
        e_302(302, "蓝牙没有打开"),
        e_303(303, "蓝牙没有权限"),
        e_304(304, "参数错误"),
        e_305(305, "系统异常，无法连接服务器")
        ;

        BluetoothErrorCode(int code, String message) {

            this.code = code;
            this.message = message;
        }

        private String message;
        private int code;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Each enum constant is a single shared instance, so a setter call changes that code or
         * message for every user of the constant in the process.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


}
