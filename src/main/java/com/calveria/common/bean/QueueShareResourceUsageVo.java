/*
 * Read-only usage and queue record of a shared resource: limits and use time in seconds, price as
 * text, queue figures, timestamps, the caller's use status and the device in use.
 */
package com.calveria.common.bean;

/**
 * One shared device with the user's own use and queue state.
 */
public class QueueShareResourceUsageVo {
    private Integer resId;
    private String resName;
    /**
     * Durations are boxed Integer seconds that can be null, so unboxing one into int arithmetic
     * throws NullPointerException when missing; a maxUseSecond of 3600 is one hour.
     */
    private Integer maxUseSecond;
    private Integer customUseSecond;
    private Integer selfUsedSecond;
    /**
     * price and priceUnit are strings; nothing here parses or combines them.
     */
    private String price;
    private String priceUnit;
    private Integer estimatedWaitSecond;
    private Integer selfInQueueCanNotUseWaitedSecond;
    private Integer queueSize;
    private Integer inQueueCanUseMaxWaitSecond;
    private Integer selfInQueueCanUseWaitedSecond;
    /**
     * Both timestamps are boxed Longs and may be null; this class does not fix their unit.
     */
    private Long estimatedUseFinishTimeStamp;
    private Long startUseTimeStamp;
    /**
     * Unlike the other queue times this one is a String, not a count of seconds.
     */
    private String selfInQueueCanUseTimeOutTime;
    private Integer defaultUseSecond;
    private ShareResourceUserUseStatusEnum selfUseStatus;
    /**
     * Boxed Boolean, so null, true and false are three distinct states; its getter keeps the
     * is-prefix as getIsSelfCanUse.
     */
    private Boolean isSelfCanUse;
    private ShareResourceTargetDeviceVo selfUsingTd;

    public Integer getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public Integer getMaxUseSecond() {
        return maxUseSecond;
    }

    public Integer getCustomUseSecond() {
        return customUseSecond;
    }

    public Integer getSelfUsedSecond() {
        return selfUsedSecond;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public Integer getEstimatedWaitSecond() {
        return estimatedWaitSecond;
    }

    public Integer getSelfInQueueCanNotUseWaitedSecond() {
        return selfInQueueCanNotUseWaitedSecond;
    }

    public Integer getQueueSize() {
        return queueSize;
    }

    public Integer getInQueueCanUseMaxWaitSecond() {
        return inQueueCanUseMaxWaitSecond;
    }

    public Integer getSelfInQueueCanUseWaitedSecond() {
        return selfInQueueCanUseWaitedSecond;
    }

    public Long getEstimatedUseFinishTimeStamp() {
        return estimatedUseFinishTimeStamp;
    }

    public Long getStartUseTimeStamp() {
        return startUseTimeStamp;
    }

    public String getSelfInQueueCanUseTimeOutTime() {
        return selfInQueueCanUseTimeOutTime;
    }

    public Integer getDefaultUseSecond() {
        return defaultUseSecond;
    }

    public ShareResourceUserUseStatusEnum getSelfUseStatus() {
        return selfUseStatus;
    }

    public Boolean getIsSelfCanUse() {
        return isSelfCanUse;
    }

    public ShareResourceTargetDeviceVo getSelfUsingTd() {
        return selfUsingTd;
    }
}
