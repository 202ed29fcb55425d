/*
 * Describes one room on offer as the listing screens read it: where it is (community, building,
 * unit, room), its status, price and product, plus tag and picture lists. Every field is read-only
 * except the follow flag.
 */
package com.calveria.common.bean;

import java.util.List;

/**
 * A room on offer, as the housing lists return it.
 */
public class RoomRegisterVo {
    /**
     * A boxed Integer, so the id may be null when the reply leaves it out.
     */
    private Integer id;
    private String communityName;
    private String buildingNo;
    private String unitNo;
    private String roomNo;
    private String roomStatus;
    /**
     * The only mutable field. A screen can flip it after a follow or unfollow call without
     * reloading the room.
     */
    private boolean follow;
    /**
     * The price arrives as a string, so it must be parsed before any sum is made.
     */
    private String price;
    private String productName;
    private String productId;
    private String roomName;
    private String towards;
    private List<RoomTagsVo> roomTags;
    private List<PicturesVo> pictures;

    public Integer getId() {
        return id;
    }

    public String getCommunityName() {
        return communityName;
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

    public String getRoomStatus() {
        return roomStatus;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTowards() {
        return towards;
    }

    public List<RoomTagsVo> getRoomTags() {
        return roomTags;
    }

    public List<PicturesVo> getPictures() {
        return pictures;
    }
}
