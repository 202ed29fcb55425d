package com.calveria.common.bean;

/**
 * Business status of a viewing task, compared with the server's status code.
 */
public enum PickRequestStatus {
    CREATE("CREATE"),
    CONFIRM("CONFIRM"),
    START("START");

    private final String code;

    PickRequestStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
