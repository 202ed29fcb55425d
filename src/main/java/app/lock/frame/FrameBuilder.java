/*
 * Assembles an outgoing frame as one hex string by joining its text fields in a fixed order: head,
 * channel, cmd, dataLength, dataStr, CRC. Nothing is encoded or computed here, so the caller must
 * set cmd, length, data and CRC as ready-made hex through the setters before calling toHexString.
 */
package app.lock.frame;

import android.text.TextUtils;

public class FrameBuilder {
    public String head = "554E";
    public String channel = "01";
    public String cmd;
    public String dataLength;
    public String dataStr;
    public String CRC;

    public void setCrc(String crc) {
        this.CRC = crc;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    @Override
    public String toString() {
        return "FromHttpBean{" +
                "head='" + head + '\'' +
                ", channel='" + channel + '\'' +
                ", cmd='" + cmd + '\'' +
                ", dataLength='" + dataLength + '\'' +
                ", dataStr='" + dataStr + '\'' +
                ", CRC='" + CRC + '\'' +
                '}';
    }

    public String toHexString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty fields are skipped, so with head 554E, channel 01, cmd A1, length 00, no
        // data and CRC 1234 the result is 554E01A1001234.
        if (!TextUtils.isEmpty(head)) {
            stringBuilder.append(this.head);
        }
        if (!TextUtils.isEmpty(channel)) {
            stringBuilder.append(this.channel);
        }
        if (!TextUtils.isEmpty(cmd)) {
            stringBuilder.append(this.cmd);
        }
        if (!TextUtils.isEmpty(dataLength)) {
            stringBuilder.append(this.dataLength);
        }
        if (!TextUtils.isEmpty(dataStr)) {
            stringBuilder.append(this.dataStr);
        }
        if (!TextUtils.isEmpty(CRC)) {
            stringBuilder.append(this.CRC);
        }

        return stringBuilder.toString();
    }


}
