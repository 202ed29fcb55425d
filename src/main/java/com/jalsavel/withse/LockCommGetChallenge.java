/*
 * Builds the getChallenge lock command. Its only KLV entry, key 1, is the hardware ID. It shares
 * command ID 32 with LockCommGetChallengeResponse and needs no session token.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommBase;

/**
 * 获取挑战码
 */

public class LockCommGetChallenge extends LockCommBase{

    public LockCommGetChallenge(byte[] hardwareID) {
        mKLVList.add((byte) 1, hardwareID);
    }

    @Override
    public short getCmdId() {
        return LockCommGetChallengeResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return false;
    }

    @Override
    public String getCmdName() {
        return "getChallenge";
    }
}
