/*
 * Read-only delete-password command for a lock: command text, lock MAC and sheet id, all strings.
 */
package com.calveria.common.bean;

public class DeletePendKeyboardCmd {
    private String delPwdCmd;
    private String lockMac;
    private String sheetId;

    public String getDelPwdCmd() {
        return delPwdCmd;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getSheetId() {
        return sheetId;
    }
}
