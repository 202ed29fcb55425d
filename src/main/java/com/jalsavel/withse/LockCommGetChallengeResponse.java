/*
 * Reads the getChallenge reply, command ID 32, from a LockCommResponse by KLV key: 3 is the result
 * code, 4 the algorithm type, 5 the challenge code and 6 the validity.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommResponse;

/**
 * 获取challengeCode响应
 */
public class LockCommGetChallengeResponse {
    public final static short CMD_ID = 32;

    public LockCommResponse lockCommResponse;
    public LockCommGetChallengeResponse(LockCommResponse lockCommResponse) {
        this.lockCommResponse = lockCommResponse;
    }
    public short getCmdId() {
        return lockCommResponse.getCmdId();
    }

    public boolean needSessionToken() {
        return false;
    }

    /**
     * Returns whatever LockCommResponse.getValByKey gives for the key. The single-byte readers
     * take element 0, so they need that key present with at least one byte.
     */
    private byte[] getVal(int keyId) {
        return lockCommResponse.getValByKey(keyId);
    }

    public String getCmdName() {
        return "getChallengeResponse";
    }
    /**
     *  [ * 3] - [ResultCode]      Byte类型 结果代码
     */
    public byte resultCode() {
        return getVal(3)[0];
    }

    /**
     *  [ * 4] - [AlgorithmType]   Byte类型 算法类型
     */
    public byte algorithmType() {
        return getVal(4)[0];
    }

    /**
     *  [ * 5] - [ChallengeCode]   Byte类型 挑战应答值
     */
    public byte[] challengeCode() {
        return getVal(5);
    }

    /**
     *  [ * 6] - [Validity]        Byte类型 有效期
     */
    public byte[] validity() {
        return getVal(6);
    }
}
