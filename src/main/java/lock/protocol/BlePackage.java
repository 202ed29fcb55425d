/*
 * Builds one lock frame as hex text: each setter stores one part, and getPackageHex joins head,
 * command, length, data and CRC in wire order.
 */
package lock.protocol;

/**
 * <p>
 * 发给门锁的数据包：包头 55AA + 命令码(1) + 数据长度(1) + 数据 + CRC16(2)，均为16进制字符串
 */
public class BlePackage {

    /**
     * 包头，与门锁返回的数据帧相同
     */
    public static final String HEAD = "55AA";

    /**
     * Empty defaults let getPackageHex run before every part is set, leaving the unset parts out.
     */
    private String cmd = "";
    private String dataLength = "";
    private String data = "";
    private String crc = "";

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    /**
     * 整包16进制数据；CRC 未设置时为参与 CRC 计算的部分
     */
    public String getPackageHex() {
        return HEAD + cmd + dataLength + data + crc;
    }
}
