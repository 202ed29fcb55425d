package com.calveria.common.bean;

/**
 * Lock and power state of a room: "true" or "false".
 */
public class RoomStatusInfo {
    private String lock;
    private String power;

    public String isLock() {
        return lock;
    }

    public String isPower() {
        return power;
    }
}
