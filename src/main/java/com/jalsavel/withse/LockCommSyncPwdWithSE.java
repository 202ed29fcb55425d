/*
 * Adds an optional APDU at KLV key 241, which is the byte -15 after the cast, to the password-sync
 * command. Null or empty APDUs are skipped.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommSyncPwd;

public class LockCommSyncPwdWithSE extends LockCommSyncPwd {
    public final static short APDU_KEY = 241;

    public LockCommSyncPwdWithSE(byte[] treasuryDoorToken, byte[] apdu) {
        super(treasuryDoorToken );
        if (apdu != null && apdu.length > 0) {
            mKLVList.add((byte) APDU_KEY, apdu);
        }
    }
}
