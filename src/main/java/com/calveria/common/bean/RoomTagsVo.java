package com.calveria.common.bean;

/**
 * A tag of a room on offer; the same record as the owner pages' RoomTagsVo.
 */
public class RoomTagsVo extends com.vallalin.saas.beans.room.RoomTagsVo {
}
