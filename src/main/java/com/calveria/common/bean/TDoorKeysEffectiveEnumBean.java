package com.calveria.common.bean;

/**
 * Whether a door key is in force.
 */
public enum TDoorKeysEffectiveEnumBean {
    EFFECTIVE
}
