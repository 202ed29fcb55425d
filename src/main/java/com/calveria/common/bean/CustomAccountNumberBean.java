/*
 * Read-only record of a customer account: ids, account number, account type, default marker,
 * holder name and openId, all plain strings.
 */
package com.calveria.common.bean;

public class CustomAccountNumberBean {
    private String id;
    private String accountId;
    private String accountNumber;
    private String acctType;
    /**
     * isDefault is a string, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String isDefault;
    private String name;
    private String openId;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAcctType() {
        return acctType;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }
}
