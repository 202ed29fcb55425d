/*
 * Read-only identity record: customer name, id number, id type both as a code and as description
 * text, and a remark; nothing here sets them.
 */
package com.calveria.common.bean;

public class AuthenInfo {
    private String remark;
    private String customerName;
    private String idNo;
    private String idType;
    private String idTypeDesc;

    public String getRemark() {
        return remark;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdTypeDesc() {
        return idTypeDesc;
    }
}
