/*
 * Plain holder for one bill's values, made of public mutable fields with no logic, so each field
 * holds whatever code last assigned. Amounts appear in two kinds: int fields such as amount and
 * paidAmount, and double fields ending in Db. The fields typed Object accept any value, and while
 * the class is unset every int reads as 0, every boolean as false and every reference as null.
 */
package com.calveria.common.bean;

public class BillInfo {

    public double amountDb;
    /**
     * This is a String, unlike notPaidAmount, which is a double, so callers must parse it before
     * doing arithmetic with it.
     */
    public String notPaidAmountDb;
    public double paidAmountDb;
    public int id;
    public int billId;
    public String billName;
    public String description;
    public String settlementStatusDesc;
    public int sourceType;
    public int billType;
    public String billTypeDesc;
    public String gmtBillStart;
    public String gmtBillEnd;
    public String gmtCreate;
    public Object gmtLastUpdate;
    public String gmtDeadline;
    public int payeeId;
    public Object payeeName;
    public int payerId;
    public int billTopic;
    public String billTopicDesc;
    public String frozenStatusDesc;
    public int scopeType;
    public String scopeTypeDesc;
    public int scopeId;
    public Object scopeName;
    public Object payerName;
    public String paymentStatusDesc;
    public Object statusDesc;
    public Object gmtSettlement;
    public String billSubjectDesc;
    public String billSubject;
    public int settlementStatus;
    public int paidAmount;
    public boolean isMain;
    public boolean isTemporary;
    public Object associatedBillId;
    public Object priority;
    public boolean payable;
    public int frozenStatus;
    public int status;
    public boolean isAutoPayment;
    public int amount;
    public int paymentStatus;
    public double notPaidAmount;

}
