/*
 * Tallies devices by kind (dsc, switch, lock, other) alongside an electricity amount, as a
 * serializable summary; every figure starts at zero so a fresh summary reads as empty.
 */
package com.vallalin.saas.beans.devicefacade;

import java.io.Serializable;

/**
 * 设备信息汇总
 */
public class DeviceSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed counters start at 0, yet their setters accept null, so a getter can return null after
     * setX(null).
     */
    private Integer dscCnt = 0;

    private Integer switchCnt = 0;

    private Integer lockCnt = 0;

    private Integer otherCnt = 0;

    /**
     * Primitive double, so unlike the counters it can never be null.
     */
    private double elecAmount = 0;

    public Integer getDscCnt() {
        return dscCnt;
    }

    public void setDscCnt(Integer dscCnt) {
        this.dscCnt = dscCnt;
    }

    public Integer getSwitchCnt() {
        return switchCnt;
    }

    public void setSwitchCnt(Integer switchCnt) {
        this.switchCnt = switchCnt;
    }

    public Integer getLockCnt() {
        return lockCnt;
    }

    public void setLockCnt(Integer lockCnt) {
        this.lockCnt = lockCnt;
    }

    public Integer getOtherCnt() {
        return otherCnt;
    }

    public void setOtherCnt(Integer otherCnt) {
        this.otherCnt = otherCnt;
    }

    public double getElecAmount() {
        return elecAmount;
    }

    public void setElecAmount(double elecAmount) {
        this.elecAmount = elecAmount;
    }
}
