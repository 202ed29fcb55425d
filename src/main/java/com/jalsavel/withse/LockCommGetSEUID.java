/*
 * Builds the getSEUID lock command, which carries no KLV entries, uses command ID 33 and is sent
 * without a session token.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommBase;

/**
 * 获取SEUID
 */

public class LockCommGetSEUID extends LockCommBase{
    public LockCommGetSEUID() {
    }

    @Override
    public short getCmdId() {
        return LockCommGetSEUIDResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return false;
    }

    @Override
    public String getCmdName() {
        return "getSEUID";
    }
}
