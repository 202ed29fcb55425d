/*
 * Reads the ZOTP reply. Result code and open times are the first bytes of KLVs 3 and 5, while
 * period and cipher return the whole arrays of KLVs 4 and 6, and each read needs its KLV present.
 */
package cn.jalsavel.lockprotocol;

public class LockCommSyncZOTPProfileResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x13;

    public byte getResultCode() {

        return getKlvValueBytes(3)[0];

    }

    public byte[] getPeriod() {

        return getKlvValueBytes(4);

    }

    public byte getOpenTimes() {

        return getKlvValueBytes(5)[0];

    }

    public byte[] getCipher() {

        return getKlvValueBytes(6);

    }

    private byte[] getKlvValueBytes(int klvId) {

        return mKLVList.getKLV(klvId).getVal();

    }

    public String getCmdName() {

        return "LockCommSyncZOTPProfileResponse";

    }

}
