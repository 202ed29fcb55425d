/*
 * Names one target device of a shared resource together with its building, floor and room, each
 * given as an id and as a display number.
 */
package com.calveria.common.bean;

public class ShareResourceTargetDeviceVo {
    private String tdName;
    /**
     * The ids are boxed Integers, so any of them may be null when that level does not apply.
     */
    private Integer tdId;
    private Integer buildingId;
    private String buildingNo;
    private Integer floorId;
    private String floorNo;
    private Integer roomId;
    private String roomNo;

    public String getTdName() {
        return tdName;
    }

    public Integer getTdId() {
        return tdId;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public String getRoomNo() {
        return roomNo;
    }
}
