/*
 * Builds the fingerprint sync request, carrying the caller's cipher bytes as KLV 1; it needs a
 * session token.
 */
package cn.jalsavel.lockprotocol;

/**sync fingerprint**/
public class LockCommSyncFP extends  LockCommBase {

    public short getCmdId() {

        return LockCommSyncFPResponse.CMD_ID;

    }

    public String getCmdName() {

        return "syncFP";

    }

    public boolean needSessionToken() {

        return true;

    }

    public LockCommSyncFP(byte[] cipherPIN) {

        super();

        mKLVList.add((byte) 1, cipherPIN);

    }

}
