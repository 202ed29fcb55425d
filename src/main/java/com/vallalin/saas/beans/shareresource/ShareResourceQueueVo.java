/*
 * Records one user's place in the queue for a shared resource, with the times it joined the queue,
 * started waiting, was created and was updated. compareTo groups entries by resource id, orders
 * each group by queue start time, and falls back to the entry id. A null resource id or a null
 * queue time sorts ahead of a set one.
 */
package com.vallalin.saas.beans.shareresource;

import java.io.Serializable;
import java.util.Date;

public class ShareResourceQueueVo implements Comparable<ShareResourceQueueVo>, Serializable {
    private static final long serialVersionUID = 1L;
    private Integer           id;
    private Integer           customerId;
    private Integer           userId;
    private Integer           shareResourceId;
    private Integer           customUseTime;
    private Date              startQueueTime;
    private Date              startWaitTime;
    private Date              createTime;
    private Date              updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getShareResourceId() {
        return shareResourceId;
    }

    public void setShareResourceId(Integer shareResourceId) {
        this.shareResourceId = shareResourceId;
    }

    public Integer getCustomUseTime() {
        return customUseTime;
    }

    public void setCustomUseTime(Integer customUseTime) {
        this.customUseTime = customUseTime;
    }

    public Date getStartQueueTime() {
        return startQueueTime;
    }

    public void setStartQueueTime(Date startQueueTime) {
        this.startQueueTime = startQueueTime;
    }

    public Date getStartWaitTime() {
        return startWaitTime;
    }

    public void setStartWaitTime(Date startWaitTime) {
        this.startWaitTime = startWaitTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int compareTo(ShareResourceQueueVo that) {
        if (that == null)
            return 1;
        // Null ids sort first: when only this id is null the result is -1, and when both are null
        // the comparison moves on to the queue time.
        if (that.getShareResourceId() == null) {
            if (this.getShareResourceId() != null)
                return 1;
        } else if (this.getShareResourceId() == null)
            return -1;
        else {
            int result = this.getShareResourceId()
                    .compareTo(that.getShareResourceId());
            if (result != 0)
                return result;
        }

        // Within one resource, earlier queue start times come first, and the same null rule
        // applies.
        if (that.getStartQueueTime() == null) {
            if (this.getStartQueueTime() != null)
                return 1;
        } else if (this.getStartQueueTime() == null)
            return -1;
        else {
            int result = this.getStartQueueTime()
                    .compareTo(that.getStartQueueTime());
            if (result != 0)
                return result;
        }

        // Last tie-breaker; Integer.compareTo runs with no null check here, so both entries need a
        // non-null id once the resource and queue time tie.
        return this.getId()
                .compareTo(that.getId());

    }

}
