package com.vallalin.saas.beans.ticket.meterread;

import java.io.Serializable;

/**
 * The meter readings default to 0 rather than null, so an unset reading reads as zero. The setters
 * still accept null, and that null comes back from the getters.
 */
public class RoomMeterReadBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 房间id
     */
    private Integer roomId;

    /**
     * 入住读数
     */
    private Integer checkInRead  = 0;

    /**
     * 退房读数
     */
    private Integer checkOutRead = 0;

    /**
     * 提示信息
     */
    private String  msg;

    /**
     * @return the roomId
     */
    public Integer getRoomId() {
        return roomId;
    }

    /**
     * @param roomId the roomId to set
     */
    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    /**
     * @return the checkInRead
     */
    public Integer getCheckInRead() {
        return checkInRead;
    }

    /**
     * @param checkInRead the checkInRead to set
     */
    public void setCheckInRead(Integer checkInRead) {
        // Null is stored as given here, which overrides the default of 0.
        this.checkInRead = checkInRead;
    }

    /**
     * @return the checkOutRead
     */
    public Integer getCheckOutRead() {
        return checkOutRead;
    }

    /**
     * @param checkOutRead the checkOutRead to set
     */
    public void setCheckOutRead(Integer checkOutRead) {
        this.checkOutRead = checkOutRead;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

}
