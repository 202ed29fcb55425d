/*
 * Sends a caller-supplied cipher, unchanged, under KLV key 1 as a command that needs a session
 * token, with its id taken from the matching response class.
 */
package cn.jalsavel.lockprotocol;

public class LockCommOperateDN extends LockCommBase{
    public LockCommOperateDN(byte[] cipher)
    {
        mKLVList.add((byte)0x01, cipher);
    }


    @Override
    public short getCmdId() {
        return LockCommOperateDNResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return true;
    }


    @Override
    public String getCmdName() {
        return "LockCommOperateDN";
    }
}
