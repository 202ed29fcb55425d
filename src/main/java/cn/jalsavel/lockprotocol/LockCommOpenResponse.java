/*
 * Reads the unlock reply: the result code is the first byte of key 3 and the remaining unlock
 * count the first byte of key 4, both returned as signed bytes.
 */
package cn.jalsavel.lockprotocol;

/**
 * 开锁 响应
 */
public class LockCommOpenResponse extends LockCommResponse {
    public static final short CMD_ID = 3;

    public byte getResultCode() {
        return getKlvFirstByte(0x03);
    }

    public byte getRemainOpenNum() {
        return getKlvFirstByte(0x04);
    }

    private byte getKlvFirstByte(int path) {
        return mKLVList.getKLV(path).getVal()[0];
    }

    @Override
    public String getCmdName() {
        return "openResp";
    }
}
