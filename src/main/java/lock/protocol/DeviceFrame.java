/*
 * Checks and splits one complete lock response frame given as hex. The last two bytes must equal
 * the CRC that the native DoorLockKit computes over the rest; if they do, command, status, length
 * and data are read from fixed offsets.
 */
package lock.protocol;

import android.text.TextUtils;

import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * <p>
 * 门锁命令返回的数据帧
 */
public class DeviceFrame {

    /**
     * 命令码
     */
    public byte type;
    /**
     * 状态码
     */
    public int status;
    /**
     * 数据长度
     */
    public int dataLength;
    /**
     * 当完成准确解析后：若存在数据返回该数据。
     */
    public String data;
    /**
     * 原始16进制数据
     */
    public String hex;

    public DeviceFrame(String hex) {
        this.hex = hex;
        parse();
    }

    /**
     * 解析数据帧
     */
    public void parse() {

        //1.解析成字节数组
        byte[] bytes = BitConverter.fromHexString(hex, "");

        //2. 最后两位crc 提取出来，剩下的数据进行crc 校验
        byte[] CRC16 = new byte[2];
        System.arraycopy(bytes, bytes.length - 2, CRC16, 0, 2);
        int length = bytes.length - 2;
        byte[] checkedData = new byte[length];
        System.arraycopy(bytes, 0, checkedData, 0, length);
        byte[] crc16DNP = DoorLockKit.getInstance().crc16DNP(checkedData);

        //dataCRC16 是从数据返回的里面截取出CRC16
        String dataCRC16 = BitConverter.toHexString(CRC16, "");
        //chackCRC16  是自己计算后获得的CRC16
        String chackCRC16 = BitConverter.toHexString(crc16DNP, "");

        //crc16 校验不通过
        if (!TextUtils.equals(dataCRC16, chackCRC16)) {
            // On a CRC mismatch, status is taken from byte -5 via BitConverter, and type,
            // dataLength and data keep their defaults.
            this.status = BitConverter.byteToInt((byte) -5);
            return;
        }
        // 获取命令码
        this.type = bytes[2];
        this.status = BitConverter.byteToInt(bytes[3]);
        this.dataLength = BitConverter.byteToInt(bytes[4]);
        // Offsets follow the frame layout of two header bytes, command, status, length, then data.
        // For example, 55 AA 31 00 02 12 34 followed by the CRC yields type 0x31, status 0 and
        // data 1234.
        if (dataLength > 0) {
            byte[] newData = new byte[dataLength];
            System.arraycopy(bytes, 5, newData, 0, dataLength);
            this.data = BitConverter.toHexString(newData, "");
        }
    }
}
