/*
 * Reads the gateway reboot reply, whose result code is the first byte of the value under KLV key
 * 1, returned as a signed byte.
 */
package cn.jalsavel.lockprotocol;

/**
 * 重启网关 响应
 */
public class LockCommReBootGateWayResponse extends LockCommResponse {
    public static final short CMD_ID = 53;

    private byte[] getKlvValue(int path) {
        return mKLVList.getKLV(path).getVal();
    }

    public byte getResultCode() {
        return getKlvValue(0x01)[0];
    }

    @Override
    public String getCmdName() {
        return "rebootGateWay";
    }
}
