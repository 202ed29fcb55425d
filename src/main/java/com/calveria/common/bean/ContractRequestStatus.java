package com.calveria.common.bean;

/**
 * Business status of a contract task, compared with the server's status code.
 */
public enum ContractRequestStatus {
    CREATE("CREATE"),
    CONFIRM("CONFIRM"),
    EFFECTIVE("EFFECTIVE"),
    APPROVE("APPROVE"),
    CANCEL("CANCEL"),
    CLOSE("CLOSE");

    private final String code;

    ContractRequestStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
