/*
 * Mutable holder for a lock id, lock status and sequence number. lockId and lockStatus are typed
 * Object, so if Gson fills this class, JSON numbers arrive as Double and JSON objects arrive as
 * maps.
 */
package com.melvotro.bleprotocol.http.bean;

public class InitBean {
    public Object lockId;
    public Object lockStatus;
    public String seqNum;

    public Object getLockId() {
        return lockId;
    }

    public Object getLockStatus() {
        return lockStatus;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setLockId(Object lockId) {
        this.lockId = lockId;
    }

    public void setLockStatus(Object lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }
}
