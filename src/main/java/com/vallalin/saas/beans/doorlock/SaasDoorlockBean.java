/*
 * Describes a door lock as a serializable entity, building on SaasEntityBean for its id and name.
 * It holds status flags, device type details, the gateway MAC and the lock's location, from
 * community down through building, unit, floor and area names. Most Boolean flags read as false
 * when unset, and the area name reads as an empty string. Two address strings are assembled from
 * the location fields, and the lock model can be taken from the id. addAreaName gathers distinct
 * area names that getAreaFullPath then appends.
 */
package com.vallalin.saas.beans.doorlock;

import com.vallalin.saas.basic.constants.AreaType;
import com.vallalin.saas.beans.util.PageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门锁
 */
public class SaasDoorlockBean extends SaasEntityBean implements Serializable {

    private static final long serialVersionUID = -2923006071232990550L;

    private Boolean canBeLocked;

    // 是否带密码键盘
    private Boolean isDoorlockWithKeyboard;

    // 在线状态
    private Boolean isOnLine;

    // 门锁是否打开
    private Boolean isOpened;

    // 房间Id或者公楼Id
    private String areaId;

    private String areaName;

    private String communityName;

    // 楼名
    private String buildingName;

    // 是否是总开关
    private Boolean isDoorlockOfSwitch;

    // 门锁是否是设置为长期开启的  是否保持常开状态
    private Boolean keepOpen;
    // 用户是否可以点击“设为常开”
    private Boolean canSetKeepOpen;

    //锁的类型
    private Integer locktype;

    //-----------锁的设备类型相关信息
    /// 设备类型名称
    private String tpTypeDisName;
    // 设备类型值
    private String tpTypeValue;

    //网关mac
    private String lockmac;

    private String unitNo;

    private String buildingId;

    // 区域地址名(小区,楼栋,单元)
    private String buildingAddr;

    /**
     * 门锁类型，默认01
     */
    private String lockModel = "01";

    private Integer relationid;

    private String floorName;


    public String getTpTypeValue() {
        return tpTypeValue;
    }

    public void setTpTypeValue(String tpTypeValue) {
        this.tpTypeValue = tpTypeValue;
    }

    /**
     * Null reads as false, so callers can unbox without a check; the same mapping applies to
     * isDoorlockOfSwitch, canBeLocked, keepOpen and canSetKeepOpen.
     */
    public Boolean getIsDoorlockWithKeyboard() {
        return this.isDoorlockWithKeyboard == null ? false : this.isDoorlockWithKeyboard;
    }

    public void setIsDoorlockWithKeyboard(Boolean isDoorlockWithKeyboard) {
        this.isDoorlockWithKeyboard = isDoorlockWithKeyboard;
    }

    public Boolean getIsDoorlockOfSwitch() {
        return this.isDoorlockOfSwitch == null ? false : this.isDoorlockOfSwitch;
    }

    public void setIsDoorlockOfSwitch(Boolean isDoorlockOfSwitch) {
        this.isDoorlockOfSwitch = isDoorlockOfSwitch;
    }

    public Boolean getCanBeLocked() {
        return canBeLocked == null ? false : canBeLocked;
    }

    public void setCanBeLocked(Boolean canBeLocked) {
        this.canBeLocked = canBeLocked;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        // Returns an empty string for null, so getDisLockName and getAreaAddress never pick up the
        // text "null" from this field.
        return this.areaName == null ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    private String areaType;

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }


    /**
     * Joins community, building and floor names, then each entry of areaNames in list order, with
     * no separators; e.g. "Park", "B1", "3F" and ["301", "302"] give "ParkB13F301302". A null or
     * empty list returns after the first three parts.
     */
    public String getAreaFullPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(PageUtils.toNonNull(getCommunityName()));
        sb.append(PageUtils.toNonNull(getBuildingName()));
        sb.append(PageUtils.toNonNull(getFloorName()));

        List<String> nameList = getAreaNames();
        if(nameList==null || nameList.size() < 1) {
            return sb.toString();
        }

        for(String name: nameList){
            sb.append(PageUtils.toNonNull(name));
        }
        return sb.toString();
    }

    /**
     * 区域地址
     * @return
     */
    public String getAreaAddress() {
       // Builds the address from community, building and unit number, adds the floor only for
       // floor-type areas, then ends with the single area name rather than the areaNames list. For
       // example, when areaType matches AreaType.FLOOR ignoring case and the floor is "3F", the
       // result is community + building + unit + "3F" + area name.
       StringBuilder sb = new StringBuilder();
        sb.append(PageUtils.toNonNull(getCommunityName()));
        sb.append(PageUtils.toNonNull(getBuildingName()));
        sb.append(PageUtils.toNonNull(getUnitNo()));

        // Calling equalsIgnoreCase on the constant's text means a null areaType just skips the
        // floor instead of throwing.
        if(AreaType.FLOOR.toString().equalsIgnoreCase(this.getAreaType())){
            sb.append(PageUtils.toNonNull(getFloorName()));
        }

        String unitNo = getAreaName();
        sb.append(PageUtils.toNonNull(unitNo));
        return sb.toString();
    }


    public String getBuildingAddr() {
        return buildingAddr;
    }

    public void setBuildingAddr(String buildingAddr) {
        this.buildingAddr = buildingAddr;
    }

    public Boolean getKeepOpen() {
        return keepOpen == null ? false : keepOpen;
    }

    public void setKeepOpen(Boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public Boolean getCanSetKeepOpen() {
        return canSetKeepOpen == null ? false : canSetKeepOpen;
    }

    public void setCanSetKeepOpen(Boolean canSetKeepOpen) {
        this.canSetKeepOpen = canSetKeepOpen;
    }

    public String getDisLockName() {
        // Area name first, then the inherited name, with nothing between; e.g. "301" and "Front
        // door" give "301Front door".
        return this.getAreaName() + this.getName();
    }

    public String getTpTypeDisName() {
        return tpTypeDisName;
    }

    public void setTpTypeDisName(String tpTypeDisName) {
        this.tpTypeDisName = tpTypeDisName;
    }

    /**
     * Unlike the flags above, online and opened state are returned as stored and may be null.
     */
    public Boolean getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(Boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    private Date refreshTime;

    public Date getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(Date refreshTime) {
        this.refreshTime = refreshTime;
    }

    public Boolean getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(Boolean isOpened) {
        this.isOpened = isOpened;
    }



    /**
     * Prints the raw canBeLocked field, so an unset flag shows as null here even though
     * getCanBeLocked reports false.
     */
    public String logInfo() {
        return "SaasDoorlockBean [canBeLocked=" + canBeLocked + ", areaId=" + areaId + "]";
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * Null until setAreaNames or addAreaName; the setter keeps the given list itself, so later
     * addAreaName calls append to the caller's list.
     */
    private List<String> areaNames;

    public List<String> getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(List<String> areaNames) {
        this.areaNames = areaNames;
    }

    private boolean leafRoom;

    public boolean isLeafRoom() {
        return leafRoom;
    }

    public void setLeafRoom(boolean leafRoom) {
        this.leafRoom = leafRoom;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * Creates the list on first use and skips names already present by equals, so insertion order
     * is kept and each name appears once; null can be added once as well.
     */
    public void addAreaName(String areaName) {
        if (this.areaNames == null) {
            this.areaNames = new ArrayList<String>();
        }
        if (!this.areaNames.contains(areaName)) {
            this.areaNames.add(areaName);
        }

    }

    /**
     * A 34-character id overrides the stored model: its first two characters are returned, so
     * setLockModel has no visible effect through this getter for such locks. For example, an id of
     * length 34 starting "02" yields "02". Any other length or a null id falls back to the field,
     * which is "01" unless set.
     */
    public String getLockModel(){
        // 34位的id以门锁类型开头
        if(this.getId()!=null && this.getId().length()==34){
            return getId().substring(0,2);
        }
        return this.lockModel;
    }


    public Integer getRelationid() {
        return relationid;
    }

    public void setRelationid(Integer relationid) {
        this.relationid = relationid;
    }

    public Integer getSaasAreaId() {
        return saasAreaId;
    }

    public void setSaasAreaId(Integer saasAreaId) {
        this.saasAreaId = saasAreaId;
    }

    //tb_room id
    private Integer saasAreaId;

    private Boolean effective;

    public Boolean getEffective() {
        return effective;
    }

    public void setEffective(Boolean effective) {
        this.effective = effective;
    }

    //是否有密码键盘
    private Boolean keyboardAble;

    public Boolean getKeyboardAble() {
        return keyboardAble;
    }

    public void setKeyboardAble(Boolean keyboardAble) {
        this.keyboardAble = keyboardAble;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public void setLockModel(String lockModel) {
        this.lockModel = lockModel;
    }

    public Integer getLocktype() {
        return locktype;
    }

    public void setLocktype(Integer locktype) {
        this.locktype = locktype;
    }

    public String getLockmac() {
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }
}
