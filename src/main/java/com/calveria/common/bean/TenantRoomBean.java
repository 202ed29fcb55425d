/*
 * Holds one tenant room's data: location parts, contract dates and flags, prices, owning
 * organization and service center, ticket types, door lock keys and room status. It declares only
 * private fields and getters, with no constructor or setters. The fields therefore keep Java
 * defaults unless something such as reflection fills them.
 */
package com.calveria.common.bean;

import com.vallalin.saas.beans.doorlock.TDoorKeysOfPersonBean;

import java.util.Date;
import java.util.List;

public class TenantRoomBean {
    private Integer roomId;//住房id
    private String roomName;//住房名称
    private Integer orgId;//住房所属机构ID（摊位）
    private String buildingNo;//楼栋
    private String unitNo;//单元
    private String roomNo;//房间号
    private String address;//地址
    private Integer userId;
    private Integer customerId;//第三方Id
    private Date startTime;//合同开始时间
    private Date endTime;//合同到期时间
    private Integer extendAble;//合同是否可续租
    private Integer roomHolder;//房间占用类型
    /**
     * price is a Long number while roomPrice is text, so the two cannot be compared directly.
     */
    private Long price;//入住房间建议费用
    private String roomPrice;//月租金
    private String centerName;//所属中心
    private String orgName;//摊位
    private String communityName;//公寓
    /**
     * Primitive booleans default to false, so absent data reads as false for both econtract and
     * canTransfer.
     */
    private boolean econtract;//注册开关电子合同
    private String preDeposit;//注册预收押金
    private String orgPicture;//图片信息
    private Integer svcCenterId;//服务中心ID
    private List<String> supportTicketTypes;//是否支持维修和保洁类型
    private TDoorKeysOfPersonBean keysBean;//智能门锁
    private RoomStatusInfo lockedOrPowerCut;//锁号断电
    private String roomType;
    private String supportLockMode;
    private boolean canTransfer;

    /**
     * Boxed Integer and Long getters can return null; unboxing the result straight into int or
     * long then throws NullPointerException.
     */
    public Integer getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public Integer getOrgId() {
        return orgId;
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

    public String getAddress() {
        return address;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    /**
     * Returns the stored Date object itself; calling setTime on it changes this bean's start time.
     */
    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getExtendAble() {
        return extendAble;
    }

    public Integer getRoomHolder() {
        return roomHolder;
    }

    public Long getPrice() {
        return price;
    }

    public String getRoomPrice() {
        return roomPrice;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public boolean isEcontract() {
        return econtract;
    }

    public String getPreDeposit() {
        return preDeposit;
    }

    public String getOrgPicture() {
        return orgPicture;
    }

    public Integer getSvcCenterId() {
        return svcCenterId;
    }

    /**
     * Returns the stored list reference, not a copy, so callers that add or remove entries change
     * this bean. It is null when never filled.
     */
    public List<String> getSupportTicketTypes() {
        return supportTicketTypes;
    }

    public TDoorKeysOfPersonBean getKeysBean() {
        return keysBean;
    }

    public RoomStatusInfo getLockedOrPowerCut() {
        return lockedOrPowerCut;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getSupportLockMode() {
        return supportLockMode;
    }

    public boolean isCanTransfer() {
        return canTransfer;
    }
}
