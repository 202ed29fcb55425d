package com.calveria.common.bean;

/**
 * Which log-in step a mobile number needs: 1 SMS code, 2 password, 3 set a password after agreeing.
 */
public class VerifyMobileNumBean {
    private int typeCode;
    private String mobile;
    private String sysProtocolUrl;

    public int getTypeCode() {
        return typeCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSysProtocolUrl() {
        return sysProtocolUrl;
    }
}
