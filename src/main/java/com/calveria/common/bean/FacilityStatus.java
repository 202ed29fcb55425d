package com.calveria.common.bean;

/**
 * Configuration state of a room facility, as the server's int code.
 */
public enum FacilityStatus {
    NOT_CONFIGURE(0), HAS_CONFIGURE(1);

    private final int value;

    FacilityStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FacilityStatus valueOf(int value) {
        for (FacilityStatus s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return NOT_CONFIGURE;
    }
}
