package com.calveria.common.bean;

/**
 * Which room services (clean, repair) a room supports.
 */
public enum ServiceResult {
    NONE, CLEAN, REPAIR, DEFAULT
}
