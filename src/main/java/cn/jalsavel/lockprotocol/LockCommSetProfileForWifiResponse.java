/*
 * Reads the Wi-Fi profile reply's result code from the first byte of KLV 1, which must be present
 * and hold at least one byte.
 */
package cn.jalsavel.lockprotocol;

/**set wifi, response**/
public class LockCommSetProfileForWifiResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x31;

    public byte getResultCode() {

        return getKlvValueBytes(1)[0];

    }
    private byte[] getKlvValueBytes(int klvId) {

        return mKLVList.getKLV(klvId).getVal();

    }

    public String getCmdName() {

        return "setProfileForWifi";

    }

}
