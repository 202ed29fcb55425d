/*
 * Reads the reply to the cipher command: the result code is the first byte of key 3, and
 * getCmdCipher returns the whole value stored under key 4.
 */
package cn.jalsavel.lockprotocol;

public class LockCommOperateDNResponse extends LockCommResponse {
    public static final short CMD_ID = 24;

    public byte getResultCode() {
        return getKlvValue(0x03)[0];
    }

    public byte[] getCmdCipher()
    {
        return getKlvValue(0x04);
    }


    private byte[] getKlvValue(int path) {
        return mKLVList.getKLV(path).getVal();
    }


    @Override
    public String getCmdName() {
        return "LockCommOperateDNResponse";
    }
}
