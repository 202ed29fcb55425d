/*
 * Describes one task of a tenant's rent or service flow. It carries the task id and type with
 * display text, the business status with its description, the room, and nested records for
 * viewing, booking, contract, service request, estate order and rating. Any of these may be null.
 * Only the status, its description and Apply's rating flag can change, so a screen can update a
 * task in place after an action without fetching it again.
 */
package com.calveria.common.bean;

/**
 * One task of the tenant's rent or service flow (viewing, booking, signing, check-out, clean, repair).
 */
public class WorkFlowTaskBean {
    /**
     * The task id is a string.
     */
    private String taskId;
    /**
     * A boxed Integer, so it may be null.
     */
    private Integer roomId;
    private String taskType;
    private String taskTypeDesc;
    private String businessStatus;
    private String businessStatusDesc;
    /**
     * Room details for display; roomId above is kept separately and can be read even when this is
     * null.
     */
    private RoomRegisterVo roomRegisterVo;
    /**
     * This flag and directBook are primitives, so a missing field reads as false.
     */
    private boolean directContract;
    private boolean directBook;
    /**
     * The viewing, booking and contract records are separate fields, and code reading one must
     * check it for null.
     */
    private PickRequestBean pickRequestBean;
    private RentBookBean rentBookBean;
    private ContractRentBean contractRentBean;
    /**
     * Money amounts arrive as strings and must be parsed before they are added together.
     */
    private String rentAmt;
    private String serviceCharge;
    private String dispositAmt;
    private String wifiFee;
    /**
     * Set for service tasks and read through TicketServiceRequestBean. Check it for null before
     * use.
     */
    private TicketServiceRequestBean serviceRequestBean;
    private String handlerName;
    private String handlerMobile;
    private EstateOrderVo estateOrderVo;
    /**
     * Holds the rating state; setIsComment lets a screen mark the task as rated after a rating is
     * sent.
     */
    private Apply apply;

    public String getTaskId() {
        return taskId;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskTypeDesc() {
        return taskTypeDesc;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    /**
     * Call setBusinessStatusDesc alongside this, or the code and its display text drift apart.
     */
    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getBusinessStatusDesc() {
        return businessStatusDesc;
    }

    public void setBusinessStatusDesc(String businessStatusDesc) {
        this.businessStatusDesc = businessStatusDesc;
    }

    public RoomRegisterVo getRoomRegisterVo() {
        return roomRegisterVo;
    }

    public boolean isDirectContract() {
        return directContract;
    }

    public boolean isDirectBook() {
        return directBook;
    }

    public PickRequestBean getPickRequestBean() {
        return pickRequestBean;
    }

    public RentBookBean getRentBookBean() {
        return rentBookBean;
    }

    public ContractRentBean getContractRentBean() {
        return contractRentBean;
    }

    public String getRentAmt() {
        return rentAmt;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getDispositAmt() {
        return dispositAmt;
    }

    public String getWifiFee() {
        return wifiFee;
    }

    public TicketServiceRequestBean getServiceRequestBean() {
        return serviceRequestBean;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getHandlerMobile() {
        return handlerMobile;
    }

    public EstateOrderVo getEstateOrderVo() {
        return estateOrderVo;
    }

    public Apply getApply() {
        return apply;
    }

    /**
     * The booking of a booking or signing task.
     */
    public static class RentBookBean {
        private Integer id;
        private String orderId;
        private String remark;
        private String earnestAmt;
        private String startTime;
        private String endTime;
        private Integer roomId;
        private String disposit;
        /**
         * payTerm and rentTerm are primitive ints, so a missing field reads as 0.
         */
        private int payTerm;
        private int rentTerm;

        public Integer getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRemark() {
            return remark;
        }

        public String getEarnestAmt() {
            return earnestAmt;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getRoomId() {
            return roomId;
        }

        public String getDisposit() {
            return disposit;
        }

        public int getPayTerm() {
            return payTerm;
        }

        public int getRentTerm() {
            return rentTerm;
        }
    }

    /**
     * The tenant's rating state of a finished service task; isComment 1 means rated.
     */
    public static class Apply {
        /**
         * A boxed Integer, so it can be null. Comparing it with 1 by == on Integer objects is not
         * a value comparison, so use equals or unbox it first.
         */
        private Integer isComment;

        public Integer getIsComment() {
            return isComment;
        }

        public void setIsComment(Integer isComment) {
            this.isComment = isComment;
        }
    }
}
