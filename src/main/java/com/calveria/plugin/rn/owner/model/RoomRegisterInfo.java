/*
 * Carries a registered room's detail: its community, address parts, layout counts, floor,
 * orientation and area, plus facilities, tags, price options, rental flags, deposit terms,
 * description and pictures. The fields have no setters or constructor, so only reflection fills
 * them, and they are read through plain getters.
 */
package com.calveria.plugin.rn.owner.model;

import com.vallalin.saas.beans.basicdata.PicturesVo;
import com.vallalin.saas.beans.room.RoomFacilitiesVo;
import com.vallalin.saas.beans.room.RoomPriceResultVo;
import com.vallalin.saas.beans.room.RoomTagsVo;

import java.util.List;

/**
 * A registered room as the owner's room detail shows it (reply of room/roomregister/id).
 * deposit is in cents.
 */
public class RoomRegisterInfo {

    private Community community;
    private String buildingNo;
    private String unitNo;
    private String roomNo;
    /**
     * The layout counts are boxed Integers that stay null unless set; unboxing a null one throws
     * NullPointerException.
     */
    private Integer room;
    private Integer hall;
    private Integer kitchen;
    private Integer toilet;
    private Integer floor;
    private Integer floorTotal;
    private String towards;
    private String zxType;
    private String productName;
    /**
     * The area is a Double and is null when absent, like the other boxed fields.
     */
    private Double square;
    /**
     * The three lists may be null as well as empty, so check both before iterating.
     */
    private List<RoomFacilitiesVo> roomFacilities;
    private List<RoomTagsVo> roomTags;
    private List<RoomPriceResultVo> roomPrices;
    /**
     * Two Integer flags whose values are not interpreted here; compare them with equals or after a
     * null check.
     */
    private Integer isJoinRent;
    private Integer isAllRent;
    /**
     * The deposit is a Long in cents, so divide by 100 for the amount in main units; 150000 cents
     * is 1500.00.
     */
    private Long deposit;
    private Integer earnest;
    /**
     * The minimum rent term is a boxed Integer whose unit is not set here.
     */
    private Integer minRentTerm;
    private String mdDesc;
    /**
     * Each picture carries only a URL.
     */
    private List<PicturesVo> pictures;

    public Community getCommunity() {
        return community;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public Integer getRoom() {
        return room;
    }

    public Integer getHall() {
        return hall;
    }

    public Integer getKitchen() {
        return kitchen;
    }

    public Integer getToilet() {
        return toilet;
    }

    public Integer getFloor() {
        return floor;
    }

    public Integer getFloorTotal() {
        return floorTotal;
    }

    public String getTowards() {
        return towards;
    }

    public String getZxType() {
        return zxType;
    }

    public String getProductName() {
        return productName;
    }

    public Double getSquare() {
        return square;
    }

    public List<RoomFacilitiesVo> getRoomFacilities() {
        return roomFacilities;
    }

    public List<RoomTagsVo> getRoomTags() {
        return roomTags;
    }

    public List<RoomPriceResultVo> getRoomPrices() {
        return roomPrices;
    }

    public Integer getIsJoinRent() {
        return isJoinRent;
    }

    public Integer getIsAllRent() {
        return isAllRent;
    }

    public Long getDeposit() {
        return deposit;
    }

    public Integer getEarnest() {
        return earnest;
    }

    public Integer getMinRentTerm() {
        return minRentTerm;
    }

    public String getMdDesc() {
        return mdDesc;
    }

    public List<PicturesVo> getPictures() {
        return pictures;
    }

    /**
     * The residential community the room is in.
     */
    public static class Community {
        private String name;
        private String address;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
