/*
 * Reads the reply to the NFC function setting, each value from its own KLV, and turns the state
 * byte into the NFCstateEnum declared in LockCommGetDNInfoResponse.
 */
package cn.jalsavel.lockprotocol;

/**set NFC Function, response**/
public class LockCommSetNFCFuncResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x19;

    public byte getResultCode(){

        return getKlvValueBytes(3)[0];

    }

    public byte getNFCstate(){

        return getKlvValueBytes(4)[0];

    }

    /**
     * Only bits 0x02 (A) and 0x04 (Lite) decide the result, and higher bits are ignored. A alone
     * gives A, Lite alone gives B, both give AB and neither gives NONE. Bit 0x01 never changes the
     * outcome, e.g. 0x01 gives NONE, 0x05 gives B, and 0x06 and 0x07 give AB.
     */
    public LockCommGetDNInfoResponse.NFCstateEnum getNFCstateDesc() {

        byte nfcState = getNFCstate();

        boolean returnB = ((nfcState & 0x01) == 0x01);
        boolean returnA = ((nfcState & 0x02) == 0x02);
        boolean returnLite = ((nfcState & 0x04) == 0x04);

        if (! returnLite && returnA && returnB) {

            return LockCommGetDNInfoResponse.NFCstateEnum.A;

        } else if (returnLite && !returnA && returnB) {

            return LockCommGetDNInfoResponse.NFCstateEnum.B;

        } else if (returnLite && returnA && returnB) {

            return LockCommGetDNInfoResponse.NFCstateEnum.AB;

        } else if (! returnB && !returnA && !returnLite) {

            return LockCommGetDNInfoResponse.NFCstateEnum.NONE;

        } else if (! returnLite && returnA && !returnB ) {

            return LockCommGetDNInfoResponse.NFCstateEnum.A;

        } else if (returnLite && !returnA && !returnB ) {

            return LockCommGetDNInfoResponse.NFCstateEnum.B;

        } else if (returnLite && returnA && !returnB ) {

            return LockCommGetDNInfoResponse.NFCstateEnum.AB;

        }

        else {

            return LockCommGetDNInfoResponse.NFCstateEnum.NONE;
        }

    }

    public byte[] getCmdCipher() {

        return getKlvValueBytes(5);

    }

    /**
     * Every getter here goes through this lookup, so each needs its KLV present, and the byte
     * getters also need at least one value byte.
     */
    private byte[] getKlvValueBytes(int klvId) {

        return mKLVList.getKLV(klvId).getVal();

    }

    public String getCmdName() {

        return "LockCommSetNFCFuncResponse";

    }

}
