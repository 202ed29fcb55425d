// Stand-in for the Alibaba Cloud real-person verification SDK (com.alibaba.security.realidentity, not served): error detail of a finished check (callers read nothing from it).
package com.alibaba.security.realidentity;

public class ErrorCode {
}
