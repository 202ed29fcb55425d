/*
 * Read-only holder of an int type code and a protocol address string.
 */
package com.calveria.common.bean;

public class CheckDoorPwdBean {
    private int typeCode;
    private String sysProtocolUrl;

    public int getTypeCode() {
        return typeCode;
    }

    public String getSysProtocolUrl() {
        return sysProtocolUrl;
    }
}
