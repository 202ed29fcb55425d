/*
 * Builds the ZOTP profile sync request, carrying the caller's cipher bytes as KLV 1; it needs a
 * session token.
 */
package cn.jalsavel.lockprotocol;

/**sync ZOTP**/
public class LockCommSyncZOTPProfile extends LockCommBase {

    public short getCmdId() {

        return LockCommSyncZOTPProfileResponse.CMD_ID;

    }

    public String getCmdName() {

        return "LockCommSyncZOTPProfile";

    }

    public boolean needSessionToken() {

        return true;

    }

    public LockCommSyncZOTPProfile(byte[] cipher) {

        super();

        mKLVList.add((byte) 1, cipher);

    }

}
