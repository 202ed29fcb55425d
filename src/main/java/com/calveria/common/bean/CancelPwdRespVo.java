/*
 * Read-only reply holding seqNum, the lock MAC, sheetId and the delete-password command text; no
 * setter fills them here.
 */
package com.calveria.common.bean;

public class CancelPwdRespVo {
    private String seqNum;
    private String lockMac;
    private String sheetId;
    private String delPwdCmd;

    public String getSeqNum() {
        return seqNum;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getDelPwdCmd() {
        return delPwdCmd;
    }
}
