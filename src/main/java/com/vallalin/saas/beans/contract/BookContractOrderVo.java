/*
 * Carries one booking together with its deposit order and its signed-contract order as a
 * serializable value object. For each stage it holds an order number, pay status, amount, ticket
 * id, stage time and order-creation time, plus shared ids such as room, customer, organisation and
 * a workflow instance. Accessors are plain except the two pay-status getters, which stand in a
 * waiting-for-payment code when no status has been set.
 */
package com.vallalin.saas.beans.contract;

import com.vallalin.saas.basic.constants.PaymentStatus;

import java.io.Serializable;
import java.util.Date;

public class BookContractOrderVo implements Serializable{

	/**
	 * Fixed at 1L, so Java serialization does not compute a version from the class shape, and
	 * streams stay readable across field changes that remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String flowInstanceId;
	/**
	 * 订单ID
	 */
	private Integer bookId;

    private Integer contractId;

    private String ticketStatus;

    /**
     * 定金订单
     */
    private Long bookOrder;
    /**
     * 定金付款状态，未设置时为待付款
     */
    private Integer bookPayStatus;

    /**
     * 签约付款状态，未设置时为待付款
     */
    private Integer ctrPayStatus;
    /**
     * 签约订单号
     */
    private Long ctrOrder;

    /**
     * 定金时间 预定时间
     */
	private Date bookTime;
	
	/**
	 * 签约时间
	 */
	
	private Date ctrTime;

	private Integer roomId;
	/**
	 * 顾客ID
	 */
	private Integer customerId;
    /**
     * 定单金额 预定金额 分
     */
	private Long bookAmt;
    /**
     * 订单金额 签约金额 分
     */
	private Long ctrAmt;
	
	/**
	 * 审核图片
	 */

	private Integer bookTicketId;
	
	/**
	 * 审核凭证
	 */
	private Integer ctrTicketId;
	/**
	 * 预定订单创建时间
	 */
	private Date bookOrderTime;
	/**
	 * 签约订单创建时间
	 */
	private Date ctrOrderTime;
	
	private Integer orgId;
	
	private String ctrType;

	public String getFlowInstanceId() {
		return flowInstanceId;
	}

	public void setFlowInstanceId(String flowInstanceId) {
		this.flowInstanceId = flowInstanceId;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}

	public Integer getContractId() {
		return contractId;
	}

	public void setContractId(Integer contractId) {
		this.contractId = contractId;
	}

	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public Long getBookOrder() {
		return bookOrder;
	}

	public void setBookOrder(Long bookOrder) {
		this.bookOrder = bookOrder;
	}

	public Integer getBookPayStatus() {
		// Never returns null: an unset status reads as the code of PaymentStatus.WAIT_BUYER_PAY.
		// The field itself stays null, so serialization still carries null and only reads through
		// this getter see the default.
		return bookPayStatus==null ? PaymentStatus.WAIT_BUYER_PAY.getCode() : bookPayStatus;
	}

	public void setBookPayStatus(Integer bookPayStatus) {
		this.bookPayStatus = bookPayStatus;
	}

	public Long getCtrOrder() {
		return ctrOrder;
	}

	public void setCtrOrder(Long ctrOrder) {
		this.ctrOrder = ctrOrder;
	}

	public Integer getCtrPayStatus() {
		// Same default as the deposit status: a contract with no status set reports
		// WAIT_BUYER_PAY's code, so callers comparing status codes need no null check.
		return ctrPayStatus==null ? PaymentStatus.WAIT_BUYER_PAY.getCode() : ctrPayStatus;
	}

	public void setCtrPayStatus(Integer ctrPayStatus) {
		this.ctrPayStatus = ctrPayStatus;
	}

	public Date getBookTime() {
		return bookTime;
	}

	public void setBookTime(Date bookTime) {
		this.bookTime = bookTime;
	}

	public Date getCtrTime() {
		return ctrTime;
	}

	public void setCtrTime(Date ctrTime) {
		this.ctrTime = ctrTime;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	/**
	 * Amount in fen as a Long; e.g. 500 yuan is held as 50000. Null means no amount has been set,
	 * and unlike the pay status there is no default.
	 */
	public Long getBookAmt() {
		return bookAmt;
	}

	public void setBookAmt(Long bookAmt) {
		this.bookAmt = bookAmt;
	}

	public Long getCtrAmt() {
		return ctrAmt;
	}

	public void setCtrAmt(Long ctrAmt) {
		this.ctrAmt = ctrAmt;
	}

	public Integer getBookTicketId() {
		return bookTicketId;
	}

	public void setBookTicketId(Integer bookTicketId) {
		this.bookTicketId = bookTicketId;
	}

	public Integer getCtrTicketId() {
		return ctrTicketId;
	}

	public void setCtrTicketId(Integer ctrTicketId) {
		this.ctrTicketId = ctrTicketId;
	}

	public Date getBookOrderTime() {
		return bookOrderTime;
	}

	public void setBookOrderTime(Date bookOrderTime) {
		this.bookOrderTime = bookOrderTime;
	}

	public Date getCtrOrderTime() {
		return ctrOrderTime;
	}

	public void setCtrOrderTime(Date ctrOrderTime) {
		this.ctrOrderTime = ctrOrderTime;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public String getCtrType() {
		return ctrType;
	}

	public void setCtrType(String ctrType) {
		this.ctrType = ctrType;
	}
}
