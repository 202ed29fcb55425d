/*
 * Carries one sublet offer as plain strings: the room name, start, end and creation values, and
 * the transfer code. The getters return the fields as stored, with no parsing, defaults or
 * setters.
 */
package com.calveria.plugin.api.bean;

/**
 * One sublet offer of the tenant.
 */
public class SubletBean {
    private String roomName;
    private String gmtStart;
    private String gmtEnd;
    private String gmtCreate;
    private String transferCode;

    public String getRoomName() {
        return roomName;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public String getGmtEnd() {
        return gmtEnd;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getTransferCode() {
        return transferCode;
    }
}
