package com.calveria.common.bean;

/**
 * Contract kind sent to and returned by the server.
 */
public enum ContractType {
    RENT_GENERAL("RENT_GENERAL"),
    RENT_EXTEND("RENT_EXTEND");

    private final String code;

    ContractType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
