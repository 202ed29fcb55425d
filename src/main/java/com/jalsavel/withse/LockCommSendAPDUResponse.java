/*
 * Reads the sendAPDU reply, command ID 34: the result code comes from the first byte of KLV key 3,
 * and the secure element's output bytes from key 4.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommResponse;

public class LockCommSendAPDUResponse {
    public final static short CMD_ID = 34;

    public LockCommResponse lockCommResponse;

    public LockCommSendAPDUResponse(LockCommResponse lockCommResponse) {
        this.lockCommResponse = lockCommResponse;
    }

    public short getCmdId() {
        return lockCommResponse.getCmdId();
    }

    public boolean needSessionToken() {
        return false;
    }

    /**
     * getSeData returns the key 4 value just as LockCommResponse gives it, with no check added
     * here.
     */
    private byte[] getVal(int keyId) {
        return lockCommResponse.getValByKey(keyId);
    }

    public String getCmdName() {
        return "sendAPDUResponse";
    }

    /**
     * [* 3] - [ResultCode] Byte类型 结果代码
     */
    public byte resultCode() {
        return getVal(3)[0];
    }

    /**
     * [* 4] - [SeData] Byte类型 操作结果
     */
    public byte[] getSeData() {
        return getVal(4);
    }
}
