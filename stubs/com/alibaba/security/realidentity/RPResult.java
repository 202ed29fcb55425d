// Stand-in for the Alibaba Cloud real-person verification SDK (com.alibaba.security.realidentity, not served): audit results.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_IN_AUDIT,
    AUDIT_NOT,
    AUDIT_EXCEPTION
}
