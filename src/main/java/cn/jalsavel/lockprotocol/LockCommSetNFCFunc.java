/*
 * Builds a request that carries one caller-supplied cipher byte array as KLV 1 and needs a session
 * token; its id is defined by LockCommSetNFCFuncResponse.
 */
package cn.jalsavel.lockprotocol;

/**set NFC Function**/
public class LockCommSetNFCFunc extends LockCommBase {

    public LockCommSetNFCFunc(byte[] cipher) {

        super();

        mKLVList.add((byte) 1, cipher);

    }

    public short getCmdId() {

        return LockCommSetNFCFuncResponse.CMD_ID;

    }

    public String getCmdName() {

        return "LockCommSetNFCFunc";

    }

    public boolean needSessionToken() {

        return true;

    }

}
