/*
 * Carries one door-lock privilege record as a Parcelable data holder: lock and user ids and names,
 * validity times, keyboard password settings, lock identifiers, and platform and control codes.
 * Most fields are strings. Yes/no values are either primitive booleans, which default to false, or
 * boxed Boolean, which can also be null, and autherId and authedId are boxed Integer. Many fields
 * have getters but no setters, so inside this class only the Parcel constructor fills them.
 * writeToParcel and the Parcel constructor must keep the same field order, and toString gives a
 * debug text covering part of the record.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门锁列表
 */

public class DoorlockPrivilegeBean implements Parcelable {


    private String status;
    private String tdId;
    private String tdName;
    private String tpType;
    /**
     * Boxed, so an absent value stays null rather than false, and writeValue and readValue keep
     * that null across the parcel.
     */
    private Boolean canBeLocked;
    /**
     * Boxed Integer; null is kept through the parcel the same way as the boxed Boolean fields.
     */
    private Integer autherId;
    private String autherName;
    private Integer authedId;
    private String authedName;
    /**
     * Primitive, so it defaults to false and travels as a single byte.
     */
    private boolean major;
    private String startTime;
    private String endTime;
    private boolean enable;
    private String createTime;
    /**
     * Holds "01" only for objects made with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, null included.
     */
    private String lockModel = "01";//(lock门锁"01"，保险柜"03")
    private Boolean effective;
    private Boolean keyboardAble;//是否可以设置密码
    /**
     * Boxed like canBeLocked; its getter is isKeyboardCanDel, which still returns the Boolean
     * object.
     */
    private Boolean keyboardCanDel;//是否管理员
    private String keyboardLimitEndTime;//密码失效时间
    private String keyboardPwd;//密码
    /**
     * No setter exists, so within this class only the Parcel constructor assigns it.
     */
    private boolean singleDelete;//重置密码
    private String name;
    private String id;
    private String areaType;
    private String hintInfo;
    private String lockType;
    private String leaseExpiresInfo;//已过期时间
    private String leaseExpiresHint;//密码距离最近失效时间
    private String keyboardPwdVersion;//当前密码版本（0：1-2代锁；2.7寸屏；1：1-2代锁3.5寸屏；4：1-2代锁4.3寸屏；7：三代锁；9：C300锁；值为空：服务器升级数据库前的锁）


    private String privilegeTypeCode;
    private String cardKey;
    private String isActivate;//是否激活过
    private String lockid;

    private String lockmac;

    private String platformType;//平台类型(阿里:HOA	涂鸦:TUYA	优维:YEEUU)
    private String control;//1000 不能使用,不能授权	1001 不能使用	1002 不能授权	1003 能授权能使用
    private String controlMessage;//管理员权限控制信息

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public String getControlMessage() {
        return controlMessage;
    }

    public void setControlMessage(String controlMessage) {
        this.controlMessage = controlMessage;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getPrivilegeTypeCode() {
        return privilegeTypeCode;
    }

    public void setPrivilegeTypeCode(String privilegeTypeCode) {
        this.privilegeTypeCode = privilegeTypeCode;
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public String getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(String isActivate) {
        this.isActivate = isActivate;
    }

    public String getLockmac() {
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public String getLeaseExpiresHint() {
        return leaseExpiresHint;
    }

    public void setLeaseExpiresHint(String leaseExpiresHint) {
        this.leaseExpiresHint = leaseExpiresHint;
    }

    public String getLeaseExpiresInfo() {
        return leaseExpiresInfo;
    }

    public void setLeaseExpiresInfo(String leaseExpiresInfo) {
        this.leaseExpiresInfo = leaseExpiresInfo;
    }

    /**
     * An object made with the no-arg constructor reports false here, since nothing else in this
     * class sets the field.
     */
    public boolean isSingleDelete() {
        return singleDelete;
    }

    /**
     * Leaves lockModel at its initializer and every other field null or false.
     */
    public DoorlockPrivilegeBean() {
    }

    public String getTdId() {
        return tdId;
    }

    public void setTdId(String tdId) {
        this.tdId = tdId;
    }

    /**
     * tdName and the getter-only fields after it (tpType through createTime, lockModel, effective,
     * keyboardAble, keyboardCanDel, keyboardLimitEndTime, name, id) have no setters here; only the
     * Parcel constructor assigns them.
     */
    public String getTdName() {
        return tdName;
    }

    public String getTpType() {
        return tpType;
    }

    /**
     * May return null; unboxing the result in a boolean expression then throws
     * NullPointerException.
     */
    public Boolean getCanBeLocked() {
        return canBeLocked;
    }

    /**
     * May return null; using it as an int throws NullPointerException on unboxing.
     */
    public Integer getAutherId() {
        return autherId;
    }

    public String getAutherName() {
        return autherName;
    }

    public Integer getAuthedId() {
        return authedId;
    }

    public String getAuthedName() {
        return authedName;
    }

    public boolean isMajor() {
        return major;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLockModel() {
        return lockModel;
    }

    public Boolean getEffective() {
        return effective;
    }

    public Boolean getKeyboardAble() {
        return keyboardAble;
    }

    /**
     * Despite the is prefix it returns the boxed Boolean, so it can be null, and callers must
     * check before unboxing.
     */
    public Boolean isKeyboardCanDel() {
        return keyboardCanDel;
    }

    public String getKeyboardLimitEndTime() {
        return keyboardLimitEndTime;
    }

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public String getKeyboardPwdVersion() {
        return keyboardPwdVersion;
    }

    public void setKeyboardPwdVersion(String keyboardPwdVersion) {
        this.keyboardPwdVersion = keyboardPwdVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.tdId);
        dest.writeString(this.tdName);
        dest.writeString(this.tpType);
        dest.writeValue(this.canBeLocked);
        dest.writeValue(this.autherId);
        dest.writeString(this.autherName);
        dest.writeValue(this.authedId);
        dest.writeString(this.authedName);
        dest.writeByte(this.major ? (byte) 1 : (byte) 0);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        dest.writeString(this.lockModel);
        dest.writeValue(this.effective);
        dest.writeValue(this.keyboardAble);
        dest.writeValue(this.keyboardCanDel);
        dest.writeString(this.keyboardLimitEndTime);
        dest.writeString(this.keyboardPwd);
        dest.writeByte(this.singleDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.areaType);
        dest.writeString(this.hintInfo);
        dest.writeString(this.lockType);
        dest.writeString(this.leaseExpiresInfo);
        dest.writeString(this.leaseExpiresHint);
        dest.writeString(this.keyboardPwdVersion);
        dest.writeString(this.privilegeTypeCode);
        dest.writeString(this.cardKey);
        dest.writeString(this.isActivate);
        dest.writeString(this.lockid);
        dest.writeString(this.lockmac);
        dest.writeString(this.platformType);
        dest.writeString(this.control);
        dest.writeString(this.controlMessage);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them. readValue returns Object, hence the
     * casts, using the class loaders of Boolean and Integer. Any nonzero byte reads as true, so a
     * stored 1 gives major true and 0 gives false.
     */
    protected DoorlockPrivilegeBean(Parcel in) {
        this.status = in.readString();
        this.tdId = in.readString();
        this.tdName = in.readString();
        this.tpType = in.readString();
        this.canBeLocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.autherId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.autherName = in.readString();
        this.authedId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.authedName = in.readString();
        this.major = in.readByte() != 0;
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.enable = in.readByte() != 0;
        this.createTime = in.readString();
        // Replaces the field initializer, so a record written with a null lockModel comes back
        // null rather than with the default.
        this.lockModel = in.readString();
        this.effective = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.keyboardAble = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.keyboardCanDel = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.keyboardLimitEndTime = in.readString();
        this.keyboardPwd = in.readString();
        this.singleDelete = in.readByte() != 0;
        this.name = in.readString();
        this.id = in.readString();
        this.areaType = in.readString();
        this.hintInfo = in.readString();
        this.lockType = in.readString();
        this.leaseExpiresInfo = in.readString();
        this.leaseExpiresHint = in.readString();
        this.keyboardPwdVersion = in.readString();
        this.privilegeTypeCode = in.readString();
        this.cardKey = in.readString();
        this.isActivate = in.readString();
        this.lockid = in.readString();
        this.lockmac = in.readString();
        this.platformType = in.readString();
        this.control = in.readString();
        this.controlMessage = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; createFromParcel
     * calls the protected constructor, and newArray returns an array of nulls for typed array
     * reads.
     */
    public static final Parcelable.Creator<DoorlockPrivilegeBean> CREATOR = new Parcelable.Creator<DoorlockPrivilegeBean>() {
        @Override
        public DoorlockPrivilegeBean createFromParcel(Parcel source) {
            return new DoorlockPrivilegeBean(source);
        }

        @Override
        public DoorlockPrivilegeBean[] newArray(int size) {
            return new DoorlockPrivilegeBean[size];
        }
    };

    @Override
    public String toString() {
        return "DoorlockPrivilegeBean{" +
                "status='" + status + '\'' +
                ", tdId='" + tdId + '\'' +
                ", tdName='" + tdName + '\'' +
                ", tpType='" + tpType + '\'' +
                ", canBeLocked=" + canBeLocked +
                ", autherId=" + autherId +
                ", autherName='" + autherName + '\'' +
                ", authedId=" + authedId +
                ", authedName='" + authedName + '\'' +
                ", major=" + major +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", enable=" + enable +
                ", createTime='" + createTime + '\'' +
                ", lockModel='" + lockModel + '\'' +
                ", effective=" + effective +
                ", keyboardAble=" + keyboardAble +
                ", keyboardCanDel=" + keyboardCanDel +
                ", keyboardLimitEndTime='" + keyboardLimitEndTime + '\'' +
                ", keyboardPwd='" + keyboardPwd + '\'' +
                ", singleDelete=" + singleDelete +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", areaType='" + areaType + '\'' +
                ", hintInfo='" + hintInfo + '\'' +
                ", lockType='" + lockType + '\'' +
                ", leaseExpiresInfo='" + leaseExpiresInfo + '\'' +
                ", leaseExpiresHint='" + leaseExpiresHint + '\'' +
                ", keyboardPwdVersion='" + keyboardPwdVersion + '\'' +
                '}';
    }
}
