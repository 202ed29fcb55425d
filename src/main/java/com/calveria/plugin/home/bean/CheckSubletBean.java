/*
 * Holds, as strings, one room the tenant may sublet, together with the values a sublet form starts
 * from. These are the room, org and old contract ids, the center and room names, the rent period
 * and the transfer rent text. There are getters only, and nothing is parsed.
 */
package com.calveria.plugin.home.bean;

/**
 * A room the tenant may offer for sublet, with the data the sublet form starts from.
 */
public class CheckSubletBean {
    private String roomId;
    private String orgId;
    private String oldContractId;
    private String centerName;
    private String roomName;
    private String rentStartTime;
    private String rentEndTime;
    private String transferRentStr;

    public String getRoomId() {
        return roomId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOldContractId() {
        return oldContractId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public String getTransferRentStr() {
        return transferRentStr;
    }
}
