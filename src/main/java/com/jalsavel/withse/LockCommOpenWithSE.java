/*
 * Extends the open-door command with optional secure-element fields: random data at KLV key 3, SE
 * data at key 4 and signature data at key 5.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommOpen;

public class LockCommOpenWithSE extends LockCommOpen{
    public LockCommOpenWithSE(byte[] treasuryDoorToken, byte[] cloudToken, byte[] randomData, byte[] seData, byte[] signatureTaData) {
        super(cloudToken, treasuryDoorToken);
        // A null or empty array is left out of the list rather than sent as an empty entry.
        if (randomData != null && randomData.length > 0) {
            mKLVList.add((byte) 3, randomData);
        }
        if (seData != null && seData.length > 0) {
            mKLVList.add((byte) 4, seData);
        }
        if (signatureTaData != null && signatureTaData.length > 0) {
            mKLVList.add((byte) 5, signatureTaData);
        }
    }

    /**
     * Adds the same optional keys as the constructor above, on top of the LockCommOpen form that
     * takes only the door token.
     */
    public LockCommOpenWithSE(byte[] treasuryDoorToken, byte[] randomData, byte[] seData, byte[] signatureTaData) {
        super(treasuryDoorToken);
        if (randomData != null && randomData.length > 0) {
            mKLVList.add((byte) 3, randomData);
        }
        if (seData != null && seData.length > 0) {
            mKLVList.add((byte) 4, seData);
        }
        if (signatureTaData != null && signatureTaData.length > 0) {
            mKLVList.add((byte) 5, signatureTaData);
        }
    }
}
