package com.vallalin.saas.beans.room;

/**
 * A facility of a room.
 */
public class RoomFacilitiesVo {
    private String name;

    public String getName() {
        return name;
    }
}
