/*
 * Nests rooms on offer by area for the map search. The root holds the city groups, and each city
 * holds its county groups. Every level inherits position, average price and room count from Group,
 * so one routine can draw any level. Community groups use the same base but are not held by any
 * list in this class.
 */
package com.calveria.common.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Rooms on offer counted by city, county and community, for the map search.
 */
public class RoomRegisterGroup {
    private List<RoomRegisterCityGroup> roomRegisterCityGroups;

    public List<RoomRegisterCityGroup> getRoomRegisterCityGroups() {
        return roomRegisterCityGroups;
    }

    /**
     * Position, average price and room count of one group.
     */
    public static class Group {
        /**
         * BigDecimal keeps the coordinates as they were sent, without double rounding, and either
         * one may be null.
         */
        private BigDecimal latitude;
        private BigDecimal longitude;
        private String avgPrice;
        /**
         * Number of rooms counted in this group.
         */
        private int sum;

        public BigDecimal getLatitude() {
            return latitude;
        }

        public BigDecimal getLongitude() {
            return longitude;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public int getSum() {
            return sum;
        }
    }

    /**
     * A city level; its counties are in the nested list and may be null.
     */
    public static class RoomRegisterCityGroup extends Group {
        private String cityName;
        private List<RoomRegisterCountyGroup> roomRegisterCountyGroups;

        public String getCityName() {
            return cityName;
        }

        public List<RoomRegisterCountyGroup> getRoomRegisterCountyGroups() {
            return roomRegisterCountyGroups;
        }
    }

    /**
     * A county level with no deeper list of its own.
     */
    public static class RoomRegisterCountyGroup extends Group {
        private String countyName;

        public String getCountyName() {
            return countyName;
        }
    }

    /**
     * A community level, named by communityId instead of a name.
     */
    public static class RoomRegisterCommunityGroup extends Group {
        private String communityId;

        public String getCommunityId() {
            return communityId;
        }
    }
}
