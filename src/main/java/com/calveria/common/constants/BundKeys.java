/*
 * String keys for putting values into an Android Bundle and reading them back. They are kept as
 * shared constants so the sending and receiving screens always spell each key the same way.
 */
package com.calveria.common.constants;

/**
 * 存放bundle可能用到的KEY
 */
public class BundKeys {
    public static final String TITLE = "title";
    public static final String STATUS = "status";
    public static final String BTN_STATUS = "btnStatus";
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String TYPE = "type";
    public static final String STATUS_CODE = "statusCode";
    public static final String BID = "bid";
    public static final String TICKET_BID = "ticketBid";
    public static final String ROOM_ID = "roomId";
    public static final String URL = "url";

    /**
     * The private constructor prevents instances, because the class only holds constants.
     */
    private BundKeys() {

    }
}
