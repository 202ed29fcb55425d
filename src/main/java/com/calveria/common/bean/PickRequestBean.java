/*
 * Read-only appointment record of four strings: ticket status, remark, and start time and time
 * type as description text.
 */
package com.calveria.common.bean;

/**
 * A viewing appointment.
 */
public class PickRequestBean {
    private String ticketStatus;
    private String remark;
    private String startTimeDesc;
    private String timeTypeDesc;

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTimeDesc() {
        return startTimeDesc;
    }

    public String getTimeTypeDesc() {
        return timeTypeDesc;
    }
}
