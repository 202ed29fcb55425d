/*
 * Builds the PIN sync request; the caller's cipher bytes go into KLV 1, and a session token is
 * required.
 */
package cn.jalsavel.lockprotocol;

/**sync PINs**/
public class LockCommSyncPINs extends  LockCommBase {

    public short getCmdId() {

        return LockCommSyncPINsResponse.CMD_ID;

    }

    public String getCmdName() {

        return "SyncPINs";

    }

    public boolean needSessionToken() {

        return true;

    }

    public LockCommSyncPINs(byte[] cipherPINs) {

        super();

        mKLVList.add((byte) 1, cipherPINs);

    }

}
