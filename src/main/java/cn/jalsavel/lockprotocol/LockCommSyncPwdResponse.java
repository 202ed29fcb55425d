/*
 * Reads the password sync reply, taking the result code from the first byte of KLV 3 and the
 * returned cipher from KLV 4. Both KLVs must be present.
 */
package cn.jalsavel.lockprotocol;

public class LockCommSyncPwdResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x0a;

    public byte getResultCode() {

        return getKlvValueBytes(3)[0];

    }

    public byte[] getCmdCipher() {

        return getKlvValueBytes(4);

    }

    private byte[] getKlvValueBytes(int klvId) {

        return mKLVList.getKLV(klvId).getVal();

    }

    public String getCmdName() {

        return "SyncPwdResp";

    }

}
