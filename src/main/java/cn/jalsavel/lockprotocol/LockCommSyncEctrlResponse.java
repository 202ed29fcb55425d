/*
 * Reads the reply: the result code is the first byte of KLV 1, and the returned value is the whole
 * byte array of KLV 2. Both KLVs must be present.
 */
package cn.jalsavel.lockprotocol;

/**sync ectrl, response**/
public class LockCommSyncEctrlResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x14;

    public byte getResultCode() {

        return getKlvValueBytes(1)[0];

    }

    public byte[] getEctrlValue() {

        return getKlvValueBytes(2);

    }

    private byte[] getKlvValueBytes(int klvId) {

        return mKLVList.getKLV(klvId).getVal();

    }

    public String getCmdName() {

        return "SyncEctrlResp";

    }

}
