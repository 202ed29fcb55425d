package com.calveria.common.bean;

/**
 * How a facility detail page was entered; passed in the bundle as its int type.
 */
public enum FacilityDetailEntranceType {
    ORIGIN_INSTALL(0), APPLY_INSTALL(1), ONLINE(2);

    private final int type;

    FacilityDetailEntranceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static FacilityDetailEntranceType valueOf(int type) {
        for (FacilityDetailEntranceType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return ORIGIN_INSTALL;
    }
}
