/*
 * Holds the server's answer to a request for a fixed password. It carries the result and message,
 * the password and sheet id, and, for locks that need it, a sync command, the lock MAC and an APDU
 * to write to the lock. Every field is read-only.
 */
package com.calveria.common.bean;

/**
 * Reply to a fixed-password request: the password and, for JS locks, the commands to write.
 */
public class SendPwdReqBean {
    /**
     * A boxed Boolean that stays null when the reply has no success field. Using it directly in a
     * condition then throws NullPointerException during unboxing.
     */
    private Boolean success;
    private String message;
    private String doorStatusCode;
    private String remark;
    private String pwd;
    private String sheetId;
    private String syncPwdCmd;
    private String lockMac;
    private String limitEndTime;
    /**
     * Like syncPwdCmd and lockMac, this can be null for a reply that needs nothing written to the
     * lock.
     */
    private String apdu;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getDoorStatusCode() {
        return doorStatusCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getSyncPwdCmd() {
        return syncPwdCmd;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getLimitEndTime() {
        return limitEndTime;
    }

    public String getApdu() {
        return apdu;
    }
}
