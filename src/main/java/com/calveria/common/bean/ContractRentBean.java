/*
 * Rent contract record: ids, status and type codes, dates as text, deposit and price item lists,
 * room address, and money amounts as strings.
 */
package com.calveria.common.bean;

import java.util.List;

/**
 * A rent contract.
 */
public class ContractRentBean {
    /**
     * Boxed Integer, so null means no id; it is the only field with a setter, letting callers
     * stamp an id on an otherwise read-only contract.
     */
    private Integer id;
    private String orderId;
    private String ticketStatus;
    private String type;
    private Integer formType;
    private String startTime;
    private String endTime;
    private String remark;
    /**
     * Both item lists are returned as held, not copied, and are null when nothing set them.
     */
    private List<rentItemBean> rentDepositList;
    private List<rentItemBean> rentPriceList;
    private String address;
    private String buildingNo;
    private String roomName;
    /**
     * disposit and amount are strings, so any numeric work must parse them first.
     */
    private String disposit;
    private String amount;
    private String payTermName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getType() {
        return type;
    }

    public Integer getFormType() {
        return formType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<rentItemBean> getRentDepositList() {
        return rentDepositList;
    }

    public List<rentItemBean> getRentPriceList() {
        return rentPriceList;
    }

    public String getAddress() {
        return address;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDisposit() {
        return disposit;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayTermName() {
        return payTermName;
    }
}
