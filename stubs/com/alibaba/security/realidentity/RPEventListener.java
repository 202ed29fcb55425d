// Stand-in for the Alibaba Cloud real-person verification SDK (com.alibaba.security.realidentity, not served): result callback.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, ErrorCode errorCode);
}
