/*
 * Carries the full record of one sublet offer as strings, read through getters only. It holds two
 * pairs of period values, rentStartTime/rentEndTime and gmtStart/gmtEnd, beside the creation
 * value. It also has already formatted text for the transfer rent, commission and direct-open
 * fields, and a remark.
 */
package com.calveria.plugin.api.bean;

/**
 * A sublet offer in full.
 */
public class SubletDetailBean {
    private String roomName;
    private String rentStartTime;
    private String rentEndTime;
    private String gmtCreate;
    private String gmtStart;
    private String gmtEnd;
    /**
     * Already text for display; nothing here converts it to a number.
     */
    private String transferRentStr;
    private String transferCommisionStr;
    private String directOpenStr;
    private String remark;

    public String getRoomName() {
        return roomName;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public String getGmtEnd() {
        return gmtEnd;
    }

    public String getTransferRentStr() {
        return transferRentStr;
    }

    public String getTransferCommisionStr() {
        return transferCommisionStr;
    }

    public String getDirectOpenStr() {
        return directOpenStr;
    }

    public String getRemark() {
        return remark;
    }
}
