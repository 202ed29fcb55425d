/*
 * Holds one target device's state: type value, power, lock, public/exclusive and free flags, use
 * status and used time. It also defines how the device sorts against other entity beans. compareTo
 * checks its criteria one at a time and returns at the first that differs. If none decides, it
 * falls back to the parent class comparison. A criterion is skipped whenever either side's value
 * is null.
 */
package com.vallalin.saas.beans.apartment;

import com.vallalin.saas.beans.base.CEntityBean;

public class AptTargetDeviceBean extends CEntityBean {

    private String tpTypeValue;

    private Boolean powerOn;

    private Boolean publicRes;

    private Boolean exclusive;

    private Boolean locked;

    private Boolean free;

    private AptTargetDeviceUseStatusBean useStatus;
    
    private Integer usedTime;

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

    public Boolean getPublicRes() {
        return publicRes;
    }

    public void setPublicRes(Boolean publicRes) {
        this.publicRes = publicRes;
    }

    public Boolean getExclusive() {
        return exclusive;
    }

    public void setExclusive(Boolean exclusive) {
        this.exclusive = exclusive;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public AptTargetDeviceUseStatusBean getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(AptTargetDeviceUseStatusBean useStatus) {
        this.useStatus = useStatus;
    }
    
    

    public Integer getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(Integer usedTime) {
		this.usedTime = usedTime;
	}

	/*
    按优先级
    1、非公共资源排在公共资源之前
    2、双方均为包间时，按使用状态排序，再空闲的排在前面
    3、未锁定的排在锁定的之前
    4、最后按父类规则比较
     */
    @Override
    public int compareTo(CEntityBean o) {
        // A null argument sorts this bean first.
        if (o == null) {
            return -1;
        }
        //判断比较对象是否是AptTargetDeviceBean类型，不是走父类方法
        if (!(o instanceof AptTargetDeviceBean)){
            // Beans of other CEntityBean subclasses are ordered by the parent rule alone, and none
            // of the device criteria apply.
            return super.compareTo(o);
        }

        AptTargetDeviceBean bean = (AptTargetDeviceBean) o;

        // A public resource returns 1, so it sorts after a non-public one; this true against other
        // false gives 1.
        if (publicRes != null && bean.getPublicRes()!=null){
            if(!publicRes.equals(bean.getPublicRes())){
                if(publicRes){
                    return 1;
                }else{
                    return -1;
                }
            }
        }

        // Use status and the free flag only count when both beans are exclusive; otherwise the
        // comparison moves straight on to the lock check.
        if(exclusive != null && bean.exclusive != null){
            if((exclusive == true && bean.exclusive == true)){
                if(useStatus!=null && bean.getUseStatus()!=null){
                    if(!useStatus.equals(bean.getUseStatus())){
                        // The lower enum ordinal sorts first; ordinals 0 and 2 give -2.
                        return useStatus.ordinal() - bean.getUseStatus().ordinal();
                    }
                }

                // Reached when the use statuses are equal or either is null; a free bean returns
                // -1 and sorts first.
                if(free!=null && bean.getFree()!=null){
                    if(!free.equals(bean.getFree())){
                        if(free){
                            return -1;
                        }else{
                            return 1;
                        }
                    }
                }
            }
        }

        // An unlocked bean sorts before a locked one, whatever the exclusive flags are.
        if (locked != null && bean.getLocked()!=null){
            if(!locked.equals(bean.getLocked())){
                if(locked){
                    return 1;
                }else{
                    return -1;
                }
            }
        }

        // Reached when every device criterion is equal or skipped.
        return super.compareTo(bean);
    }
    
    
}
