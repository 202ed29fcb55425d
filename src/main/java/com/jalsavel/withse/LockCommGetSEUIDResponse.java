/*
 * Wraps the getSEUID reply, command ID 33, reading the result code from KLV key 3 and the SE_UID
 * bytes from key 5.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommResponse;

/**
 * 获取SEUIDResponse
 */
public class LockCommGetSEUIDResponse {
    public final static short CMD_ID = 33;

    public LockCommResponse lockCommResponse;
    public LockCommGetSEUIDResponse(LockCommResponse lockCommResponse) {
        this.lockCommResponse = lockCommResponse;
    }
    public short getCmdId() {
        return lockCommResponse.getCmdId();
    }

    public boolean needSessionToken() {
        return false;
    }

    private byte[] getVal(int keyId) {
        return lockCommResponse.getValByKey(keyId);
    }

    public String getCmdName() {
        return "getSEUIDResponse";
    }
    /**
     *  [* 3] - [ResultCode]      Byte类型 结果代码
     */
    public byte resultCode() {
        // Reads only the first byte of key 3, so that value must be present and non-empty.
        return getVal(3)[0];
    }

    /**
     *  [* 5] - [SE_UID]          Byte类型 替身唯一ID
     */
    public byte[] seUID() {
        return getVal(5);
    }
}
