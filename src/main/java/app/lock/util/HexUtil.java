/*
 * Converts between byte arrays and hexadecimal text.
 */
package app.lock.util;

public class HexUtil {
  /**
   * Emits two lower-case digits per byte, with the separator only between pairs, so {0x0A, 0xFF}
   * with ":" gives "0a:ff"; an empty array gives "".
   */
  public static String toHexString(byte[] buffer, String separator) {
    String s;
    StringBuilder sb = new StringBuilder();

    for (byte b : buffer) {
      s = String.format("%02x", new Object[] { Byte.valueOf(b) });

      if (sb.length() <= 0) {
        sb.append(s);
      } else {
        sb.append(separator + s);
      }
    }

    return sb.toString();
  }
  public static String byteToHex(byte b){
    return "" + String.format("%02x",b);
  }

  public static byte[] fromHexStringStripping(String hexString, String chars) {
    // Removes every occurrence of chars as one whole substring, so "0A:FF" with ":" becomes
    // "0AFF".
    return fromHexString(hexString.replace(chars, ""));
  }
  public static byte[] fromHexString(String hexString) {
    if (hexString == null || hexString.equals(""))
      return null;

    hexString = hexString.toUpperCase();
    // An odd length drops the last digit, and upper-casing lets lower-case input match the digit
    // table.
    int len = hexString.length() / 2;

    char[] hexChars = hexString.toCharArray();

    byte[] bytes = new byte[len];

    for (int i = 0; i < len; i++) {
      int pos = i * 2;
      bytes[i] = (byte)(hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[(pos + 1)]));
    }

    return bytes;
  }

  public static byte hexCharToByte(char c) {
    // A character outside the table gives -1, and ORing that in fromHexString yields the byte
    // 0xFF.
    return (byte)"0123456789ABCDEF".indexOf(c);
  }

  public static int unsignedByte(byte b) {
    return b & 0xFF;
  }
}
