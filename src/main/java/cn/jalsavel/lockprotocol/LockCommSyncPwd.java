/*
 * Builds the password sync request; the caller's cipher bytes go into KLV 1, and it is sent with a
 * session token.
 */
package cn.jalsavel.lockprotocol;

/**sync user pwds**/
public class LockCommSyncPwd extends  LockCommBase {

    public short getCmdId() {

        return LockCommSyncPwdResponse.CMD_ID;

    }

    public String getCmdName() {

        return "SyncPwd";

    }

    public boolean needSessionToken() {

        return true;

    }

    public LockCommSyncPwd(byte[] cipherPwds) {

        super();

        mKLVList.add((byte) 1, cipherPwds);

    }

}
