/*
 * Write-only holder of a lock id with start and end strings, each set by its own setter.
 */
package com.calveria.common.bean;

public class DoorData {
    private String start;
    private String end;
    private String lockId;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }
}
