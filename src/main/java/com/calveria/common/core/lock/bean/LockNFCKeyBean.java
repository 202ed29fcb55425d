/*
 * Holds a card code and the start and end of its validity as strings, read through getters only;
 * nothing in the class sets them.
 */
package com.calveria.common.core.lock.bean;

/**
 * An NFC key card and its validity.
 */
public class LockNFCKeyBean {
    private String cardCode;
    private String keyVaildStartTime;
    private String keyVaildEndTime;

    public String getCardCode() {
        return cardCode;
    }

    public String getKeyVaildStartTime() {
        return keyVaildStartTime;
    }

    public String getKeyVaildEndTime() {
        return keyVaildEndTime;
    }
}
