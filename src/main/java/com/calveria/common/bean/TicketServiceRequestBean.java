/*
 * Holds the request half of a service task: when it starts, the tenant's remark, the uploaded
 * pictures and the id of the flow instance the task belongs to.
 */
package com.calveria.common.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * The request part of a service (clean, repair, check-out) task.
 */
public class TicketServiceRequestBean {
    private Date startTime;
    private String remark;
    /**
     * The stored list is returned as is, and it may be null when no picture was uploaded.
     */
    private ArrayList<String> uploadPics;
    private String flowInstanceId;

    public Date getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<String> getUploadPics() {
        return uploadPics;
    }

    public String getFlowInstanceId() {
        return flowInstanceId;
    }
}
