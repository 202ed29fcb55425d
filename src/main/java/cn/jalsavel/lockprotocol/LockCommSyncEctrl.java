/*
 * Builds the request that sends one string as KLV 1, without a session token, under the id from
 * LockCommSyncEctrlResponse.
 */
package cn.jalsavel.lockprotocol;

/**sync ectrl**/
public class LockCommSyncEctrl extends  LockCommBase {


    public short getCmdId() {

        return LockCommSyncEctrlResponse.CMD_ID;

    }

    public String getCmdName() {

        return "Syncectrl";

    }

    public boolean needSessionToken() {

        return false;

    }

    public LockCommSyncEctrl(String ectrl) {

        super();

        mKLVList.add((byte) 1, ectrl);

    }

}
