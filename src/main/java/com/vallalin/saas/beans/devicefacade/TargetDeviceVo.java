/*
 * Serializable snapshot of one device's state: id, name, type value, power, lock and online flags,
 * and refresh time. Identity rests on the id alone, since equals and hashCode ignore every other
 * field. As a result, two snapshots of one device with different states count as one in a HashSet
 * or as a map key.
 */
package com.vallalin.saas.beans.devicefacade;

import java.io.Serializable;
import java.util.Date;

public class TargetDeviceVo implements Serializable {
    private static final long serialVersionUID = 1L;
    //设备ID
    private String id;
    //设备名称
    private String name;
    private String tpTypeValue;
    private Boolean powerOn;
    private Boolean locked;
    //是否在线
    private Boolean isOnLine;
    //刷新时间
    private Date refreshTime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTpTypeValue() {
        return tpTypeValue;
    }

    public void setTpTypeValue(String tpTypeValue) {
        this.tpTypeValue = tpTypeValue;
    }

    public Boolean getPowerOn() {
        return powerOn;
    }

    public void setPowerOn(Boolean powerOn) {
        this.powerOn = powerOn;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(Boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) return false;

        TargetDeviceVo targetDeviceVo = (TargetDeviceVo)o;

        // Two objects are equal only when both ids are non-null and equal; instances with null ids
        // differ unless they are the same object, e.g. new TargetDeviceVo() never equals another
        // new TargetDeviceVo().
        return ((this.getId() != null) && (targetDeviceVo.getId() != null) && (this.getId().equals(targetDeviceVo.getId())));
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; this is consistent with equals, since equal objects are the same
        // instance or share a non-null id.
        return (this.getId() == null) ? 0 : this.getId().hashCode();
    }


    public Date getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(Date refreshTime) {
        this.refreshTime = refreshTime;
    }
}
