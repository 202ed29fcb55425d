package com.calveria.common.bean;

/**
 * WeChat's access-token reply; only openid is read.
 */
public class WXKeyExtentBean {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
