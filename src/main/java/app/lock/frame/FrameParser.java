/*
 * Decodes a received hex frame into its type, payload and trailing CRC as soon as it is
 * constructed. The layout read is two leading bytes, a type byte, a length byte, that many payload
 * bytes and a two-byte CRC; a frame that is too short, has a bad length or fails the CRC check
 * gets type 0xFA instead.
 */
package app.lock.frame;

import android.text.TextUtils;

import app.ble.lock.protocol.Crc16Util;
import app.lock.util.HexUtil;

public class FrameParser {
    public int frameType;
    public String hexFrame;
    public byte dataLength;
    public String crc;
    public String data;
    public String computedCrc;

    public FrameParser(String hexFrame) {
        this.hexFrame = hexFrame;
        this.parse();
    }

    public void parse() {
        byte[] data = HexUtil.fromHexStringStripping(this.hexFrame, "");
        // Fewer than four bytes cannot hold the type and length, so parsing stops with data and
        // crc left null.
        if (data == null || data.length < 4) {
            this.frameType = HexUtil.unsignedByte((byte) 0xFA);
            return;
        }
        this.frameType = HexUtil.unsignedByte(data[2]);
        // The length is a signed byte, so values above 127 read as negative and are rejected by
        // the check below.
        this.dataLength = data[3];
        // A frame whose length byte does not fit its size is marked with type 0xFA
        if (this.dataLength < 0 || data.length < this.dataLength + 6) {
            this.frameType = HexUtil.unsignedByte((byte) 0xFA);
            return;
        }
        byte[] dataBuf = new byte[this.dataLength];
        if (this.dataLength != 0) {
            dataBuf = new byte[this.dataLength];
            System.arraycopy(data, 4, dataBuf, 0, this.dataLength);
        }
        this.data = HexUtil.toHexString(dataBuf, "");


        byte[] crcBuf = new byte[2];
        System.arraycopy(data, this.dataLength + 4, crcBuf, 0, 2);
        this.crc = HexUtil.toHexString(crcBuf, "");
        // The CRC is computed over every byte except the last two; for length 1 and a 7-byte
        // frame, bytes 0 to 4 are checked against bytes 5 and 6.
        byte[] calculateCrc = new byte[data.length - 2];
        System.arraycopy(data, 0, calculateCrc, 0, calculateCrc.length);
        this.computedCrc = HexUtil.toHexString(Crc16Util.crc16(calculateCrc), "");
        // A CRC mismatch marks the frame with type 0xFA
        if (!TextUtils.equals(this.crc, computedCrc)) {
            this.frameType = HexUtil.unsignedByte((byte) 0xFA);
        }
    }
}
