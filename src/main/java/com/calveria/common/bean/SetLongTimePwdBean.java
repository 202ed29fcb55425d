/*
 * Holds the server's answer to setting a long-term password: the result and message, a sequence
 * number, the lock MAC and sheet id, the sync command and the password, and the end of its
 * validity.
 */
package com.calveria.common.bean;

/**
 * Reply to setting a long-term password, kept as JSON for the success page.
 */
public class SetLongTimePwdBean {
    /**
     * A primitive boolean, unlike SendPwdReqBean's Boolean, so a missing field reads as false and
     * never as null.
     */
    private boolean success;
    private String message;
    private String remark;
    private String seqNum;
    private String lockMac;
    private String sheetId;
    private String syncPwdCmd;
    private String pwd;
    private String limitEndTime;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getRemark() {
        return remark;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getSyncPwdCmd() {
        return syncPwdCmd;
    }

    public String getPwd() {
        return pwd;
    }

    public String getLimitEndTime() {
        return limitEndTime;
    }
}
