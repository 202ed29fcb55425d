package com.calveria.common.bean;

/**
 * Payment state of a bill, as the server's int code.
 */
public enum PaymentStatus {
    WAIT_BUYER_PAY(1);

    private final int value;

    PaymentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
