/*
 * Public-field holder for one order, whose identity rests only on id. Two OrderInfo objects with
 * the same id are equal and hash alike, whatever their other fields hold, so a HashSet or HashMap
 * keeps one entry per id. If id changes while an object is stored in such a set or map, lookups
 * for it fail.
 */
package com.calveria.common.bean;

import java.util.List;

public class OrderInfo {
    public int id;
    public String description;
    public String orderCode;
    public String orderName;
    public String businessCode;
    public int amount;
    public int paidAmount;
    public String gmtCreate;
    public String paymentStatusDesc;
    public String scopeTypeDesc;
    public String scopeName;
    public List<BillInfo> bills;
    public List<BillInfo> billlist;

    public int payeeId;
    public int status;

    public Object notPaidAmount;
    public int scopeId;
    public Object expiryUnit;
    public int paymentStatus;
    public int scopeType;
    public int payerId;
    public int expiry;
    public Object gmtPaid;
    public String gmtExpiry;

    @Override
    public boolean equals(Object obj) {
        // Requires an exact class match, so a subclass instance never equals an OrderInfo; null
        // gives false.
        if (obj == null || this.getClass() != obj.getClass())
            return false;
        OrderInfo v = (OrderInfo) obj;
        return (this.id == v.id);
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so an order with id 42 hashes to 42, which matches equals.
        return id;
    }
}
