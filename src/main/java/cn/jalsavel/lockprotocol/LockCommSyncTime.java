/*
 * Builds the time sync request, with a BriefDate in protocol bytes as KLV 1 and the sitc bytes as
 * KLV 2; sessionRequired decides whether a session token is sent.
 */
package cn.jalsavel.lockprotocol;

import java.util.Date;

/**同步时间**/
public class LockCommSyncTime extends  LockCommBase {

    private boolean sessionRequired;

    public boolean needSessionToken() {

        return sessionRequired;

    }

    public short getCmdId() {

        return 13;

    }

    public String getCmdName() {

        return "SyncTime";

    }

    public LockCommSyncTime() {

        this(new byte[0]);

        // This must follow the delegated call, which sets the flag to true. The result carries the
        // current time, empty sitc and no token.
        sessionRequired = false; // 不需要sessionToken;

    }

    public LockCommSyncTime(byte[] sitc) {

        this(BriefDate.fromNature(new Date()), sitc);

    }

    public LockCommSyncTime(BriefDate bd, byte[] sitc) {

        // date
        mKLVList.add((byte) 1, bd.toProtocolByte());

        // sitc
        mKLVList.add((byte) 2, sitc);

        sessionRequired = true; // sync-time need sessionToken

    }

}
