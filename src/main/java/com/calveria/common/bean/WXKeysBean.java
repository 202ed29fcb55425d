package com.calveria.common.bean;

/**
 * WeChat app id and key from the server.
 */
public class WXKeysBean {
    private String appid;
    private String api_key;

    public String getAppid() {
        return appid;
    }

    public String getApi_key() {
        return api_key;
    }
}
