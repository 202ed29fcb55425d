package com.calveria.common.core.lock.bean;

/**
 * Reply to binding an NFC key on a secure-element lock: the sync command and its job sheet.
 */
public class BindNfCKeyBean {
    private String syncDnCmd;
    private String sheetId;

    public String getSyncDnCmd() {
        return syncDnCmd;
    }

    public String getSheetId() {
        return sheetId;
    }
}
