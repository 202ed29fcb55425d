/*
 * Public-field facility list reply: standard config entries, a page of order entries and the room
 * number.
 */
package com.calveria.common.bean;

import java.util.List;

public class FacilityListInfo {
    public List<FacalityInfo> estateStandardConfigList;
    public PageVo estateOrderVoPageVo;
    public RoomVo rommVo;

    public static class PageVo {
        public List<FacalityInfo> list;
    }

    public static class RoomVo {
        public String roomNo;
    }
}
