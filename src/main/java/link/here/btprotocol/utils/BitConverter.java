/*
 * Adds separator-tolerant hex parsing, unsigned byte reads and signed 16- and 32-bit reads to the
 * inherited converter.
 */
package link.here.btprotocol.utils;

/**
 * 字节与数值、十六进制字符串的转换（little-endian），在 cn.jalsavel.lockprotocol.BitConverter 之上
 * 补充本SDK用到的方法
 */
public class BitConverter extends cn.jalsavel.lockprotocol.BitConverter {

    public static byte[] fromHexString(String hex, String separator) {
        // A null or empty separator parses hex unchanged; otherwise "0A-1B" with "-" is parsed as
        // "0A1B".
        return fromHexString(separator == null || separator.isEmpty() ? hex : hex.replace(separator, ""));
    }

    public static String toHexString(byte value) {
        // Masking stops sign extension, so (byte)0xFF prints "FF".
        return String.format("%02X", value & 0xFF);
    }

    public static int byteToInt(byte value) {
        return value & 0xFF;
    }

    public static short toInt16(byte[] data, int offset) {
        return (short) toUInt16(data, offset);
    }

    public static int toInt32(byte[] data, int offset) {
        return (int) toUInt32(data, offset);
    }
}
