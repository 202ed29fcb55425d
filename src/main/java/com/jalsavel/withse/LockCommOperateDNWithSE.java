/*
 * Adds optional secure-element entries to the LockCommOperateDN command built from tdId: random
 * data at key 3, SE data at key 4 and signature data at key 5. Null or empty arrays are skipped.
 */
package com.jalsavel.withse;

import cn.jalsavel.lockprotocol.LockCommOperateDN;

public class LockCommOperateDNWithSE  extends LockCommOperateDN{
    public LockCommOperateDNWithSE(byte[] tdId, byte[] randomData, byte[] seData, byte[] signatureTaData) {
        super(tdId);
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
