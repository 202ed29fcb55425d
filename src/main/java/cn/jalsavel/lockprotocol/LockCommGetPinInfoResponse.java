/*
 * Reads the reply giving PIN counts and length, with each accessor returning the first byte of the
 * KLV value under keys 1 to 4.
 */
package cn.jalsavel.lockprotocol;

/**
 * 获取免密个数信息
 */
public class LockCommGetPinInfoResponse extends LockCommResponse {
    public static final short CMD_ID = 7;

    public int getReservedStoragePinCount() {
        return getKlvFirstByte(0x01);
    }

    public int getPerPinLength() {
        return getKlvFirstByte(0x02);
    }

    public int getCurrentAlreadyPinCount() {
        return getKlvFirstByte(0x03);
    }

    public int getBoundedDoorCount() {
        return getKlvFirstByte(0x04);
    }

    /**
     * The byte is sign-extended to int, so a raw value of 0xC8 comes back as -56 rather than 200.
     */
    private int getKlvFirstByte(int path) {
        return mKLVList.getKLV(path).getVal()[0];
    }

    @Override
    public String getCmdName() {
        return "getPinInfoResp";
    }
}
