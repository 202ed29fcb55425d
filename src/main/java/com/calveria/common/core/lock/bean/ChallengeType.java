package com.calveria.common.core.lock.bean;

/**
 * Length of the challenge a secure-element lock is asked for, in bytes.
 */
public enum ChallengeType {
    c8((byte) 8), c16((byte) 16);

    private final byte bit;

    ChallengeType(byte bit) {
        this.bit = bit;
    }

    public byte getBit() {
        return bit;
    }
}
