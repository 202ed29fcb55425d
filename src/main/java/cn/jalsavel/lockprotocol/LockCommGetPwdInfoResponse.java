/*
 * Reads the reply giving password counts and length, with each accessor returning the first byte
 * of the value under key 1, 2 or 3, sign-extended to int.
 */
package cn.jalsavel.lockprotocol;

/**
 * 获取密码个数信息
 */
public class LockCommGetPwdInfoResponse extends LockCommResponse {
    public static final short CMD_ID = 9;

    public int getReservedStoragePwdCount() {
        return getKlvFirstByte(0x01);
    }

    public int getPerPwdLength() {
        return getKlvFirstByte(0x02);
    }

    public int getCurrentAlreadyPwdCount() {
        return getKlvFirstByte(0x03);
    }

    private int getKlvFirstByte(int path) {
        return mKLVList.getKLV(path).getVal()[0];
    }

    @Override
    public String getCmdName() {
        return "getPwdInfoResp";
    }
}
