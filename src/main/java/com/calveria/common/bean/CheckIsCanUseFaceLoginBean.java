/*
 * Read-only reply of a face-login check: a token, a ticket id and a remark, each a plain string.
 */
package com.calveria.common.bean;

public class CheckIsCanUseFaceLoginBean {
    private String token;
    private String ticketId;
    private String remark;

    public String getToken() {
        return token;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getRemark() {
        return remark;
    }
}
