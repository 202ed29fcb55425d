/*
 * Computes a 16-bit CRC for command frames and returns it as two bytes, low byte first.
 */
package app.ble.lock.protocol;

import app.lock.util.HexUtil;

public class Crc16Util {

    /**
     * @param bs       指令帧
     * @Description 计算CRC16校验码
     */
    public static byte[] crc16(byte[] bs) {
        //先将指令从字节类型转为16进制字符串类型
        String hex = HexUtil.toHexString(bs, "").toUpperCase();
        // The CRC runs over the ASCII codes of the uppercase hex text, not over the raw bytes. For
        // example, input {0x1A} is checked as the two characters '1' and 'A'.
        byte[] bytes = hex.getBytes();
        //计算十六进制字符串的长度【字节数】
        int len = hex.length();
        Integer crc = 0;
        int i,j;
        for(i=0;i<len;i++){
            int d = bytes[i]  < 0 ? ((int)bytes[i] & 255) : (int)bytes[i];
            crc = crc ^ d;
            for(j=0;j<8;j++){
                if((crc & 0x01)>0){
                    crc = (crc >> 1) ^ 0xA6BC;
                }else{
                    crc = (crc >> 1);
                }
            }
        }
        crc = crc ^ 0xFFFF;
        return getBytes(crc);
    }

    public static byte[] getBytes(int i) {
        byte[] targets = new byte[2];
        targets[0] = (byte) (i & 0xFF);
        // For 0x1234 this yields {0x34, 0x12}.
        targets[1] = (byte) (i >> 8 ); // /256
        return targets;
    }
}
