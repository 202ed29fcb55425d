package com.calveria.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay request signed by the server; handed on whole as JSON.
 */
public class WXPayCore {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
}
