/*
 * Read-only tenant profile: ids, ticket, contact details, personal data, payment-password flag and
 * card authentication state, with no setters or constructor.
 */
package com.calveria.common.bean;

import java.util.Date;

/**
 * The signed-in tenant, as log-in and user-info replies return it.
 */
public class CustomRegisterBean {
    private String personId;
    private String ticket;
    private String mobile;
    private String iotV2RefCustomerId;
    private String authOneToOneRemark;
    private String headPicUrl;
    private String nickname;
    private String sex;
    private String sexDesc;
    /**
     * The only field typed as java.util.Date; Date is mutable and getBirthDay returns the held
     * instance, so changing it changes this bean.
     */
    private Date birthDay;
    private String perSign;
    /**
     * A primitive boolean, so it reads false when never filled in; its getter keeps the is-prefix
     * form isHasPaymentPwd.
     */
    private boolean hasPaymentPwd;
    private String name;
    private String cardNo;
    private String customerNo;
    private String email;
    /**
     * cardAuthen is a primitive int code defaulting to 0, and cardAuthenDesc is its separate text
     * form; nothing here keeps the two in step.
     */
    private int cardAuthen;
    private String cardAuthenDesc;

    public String getPersonId() {
        return personId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIotV2RefCustomerId() {
        return iotV2RefCustomerId;
    }

    public String getAuthOneToOneRemark() {
        return authOneToOneRemark;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getSexDesc() {
        return sexDesc;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public String getPerSign() {
        return perSign;
    }

    public boolean isHasPaymentPwd() {
        return hasPaymentPwd;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getEmail() {
        return email;
    }

    public int getCardAuthen() {
        return cardAuthen;
    }

    public String getCardAuthenDesc() {
        return cardAuthenDesc;
    }
}
