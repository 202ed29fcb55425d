package com.calveria.common.bean;

/**
 * Business status of a booking task, compared with the server's status code.
 */
public enum BookRequestStatus {
    CREATE("CREATE"),
    CONFIRMED("CONFIRMED"),
    LOCK("LOCK"),
    CANCEL("CANCEL"),
    CLOSE("CLOSE");

    private final String code;

    BookRequestStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
