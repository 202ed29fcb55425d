package com.calveria.common.bean;

/**
 * Payment channel, sent to the server as its int value.
 */
public enum PaymentChannel {
    ali(1), wechat(2);

    public final int value;

    PaymentChannel(int value) {
        this.value = value;
    }
}
