/*
 * Mutable holder that pairs a Bluetooth command string with a sequence number. The fields are
 * public and also reachable through getters and setters, and both routes touch the same values.
 */
package com.melvotro.bleprotocol.http.bean;

public class UnlockBean {
    /**
     * blueToothCommand : string
     * seqNum : string
     */

    public String blueToothCommand;
    public String seqNum;

    public String getBlueToothCommand() {
        return blueToothCommand;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setBlueToothCommand(String blueToothCommand) {
        this.blueToothCommand = blueToothCommand;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

}
