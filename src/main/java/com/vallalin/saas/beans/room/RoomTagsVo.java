package com.vallalin.saas.beans.room;

/**
 * A tag of a room.
 */
public class RoomTagsVo {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
