/*
 * Holds the server's reply to a face-verification token request as five String fields, read
 * through getters.
 */
package com.melvotro.aliyun.face.model;

/**
 * Reply to a face-verification token request; doorStatusCode "1" no right, "2" face check needed.
 */
public class VerifyTokenMo {
    /**
     * The codes are Strings, so compare them with equals, for example "2".equals(code), which also
     * handles null.
     */
    private String doorStatusCode;
    private String token;
    private String ticketBid;
    private String leaseExpiresHint;
    private String requestStatusCode;

    public String getDoorStatusCode() {
        return doorStatusCode;
    }

    public String getToken() {
        return token;
    }

    public String getTicketBid() {
        return ticketBid;
    }

    public String getLeaseExpiresHint() {
        return leaseExpiresHint;
    }

    public String getRequestStatusCode() {
        return requestStatusCode;
    }
}
