/*
 * Builds the fingerprint-scan request, a single KLV with id 1 and value 1, sent without a session
 * token under the id the response class defines.
 */
package cn.jalsavel.lockprotocol;

/**scan fingerprint**/
public class LockCommScanFP extends  LockCommBase {

    public short getCmdId() {

        return LockCommScanFPResponse.CMD_ID;

    }

    public String getCmdName() {

        return "scanFP";

    }

    public boolean needSessionToken() {

        return false;

    }

    public LockCommScanFP() {

        mKLVList.add((byte) 1, (byte) 1);

    }

}
