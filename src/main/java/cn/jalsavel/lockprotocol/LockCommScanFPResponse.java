/*
 * Reads the readiness flag from the reply to a fingerprint scan.
 */
package cn.jalsavel.lockprotocol;

public class LockCommScanFPResponse extends LockCommResponse {

    public static final short CMD_ID = (short) 0x13;

    /**
     * Returns -1 when KLV 1 is absent, otherwise its first byte sign-extended, so 0x01 gives 1 and
     * 0x80 gives -128.
     */
    public int getIsReady() {

        KLVContainer klv = super.getKLVList().getKLV(1);

        if (klv == null) {
            return -1;
        } else {

            return klv.getVal()[0];

        }

    }

    public String getCmdName() {

        return "scanFPResp";

    }

}
