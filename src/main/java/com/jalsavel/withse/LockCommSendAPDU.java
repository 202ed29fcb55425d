/*
 * Builds the sendAPDU command, ID 34, which forwards an APDU to the lock on a channel number at
 * KLV key 1, with the APDU at key 241. It needs no session token.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommBase;

public class LockCommSendAPDU extends LockCommBase{
    public LockCommSendAPDU(byte[] apduCmd) {
        // The one-argument form uses channel 0.
        this((byte)0, apduCmd);
    }

    public LockCommSendAPDU(byte channle, byte[] apduCmd) {
        mKLVList.add((byte) 1, channle);
        // (byte) -15 is the signed form of 241, the same key as LockCommSyncPwdWithSE.APDU_KEY.
        mKLVList.add((byte) -15, apduCmd);
    }

    @Override
    public short getCmdId() {
        return LockCommSendAPDUResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return false;
    }

    @Override
    public String getCmdName() {
        return "sendAPDU";
    }
}
