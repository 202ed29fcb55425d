/*
 * Wraps any server reply as a code, a message, a typed payload and a timestamp. Success is judged
 * from the code alone.
 */
package com.calveria.common.bean;

import java.util.Date;

/**
 * Server reply envelope: {errorCode, message, data, time}. errorCode 0 means success.
 */
public class ResultBean<T> {
    private int errorCode;
    private String message;
    private T data;
    private Date time;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Date getTime() {
        return time;
    }

    public boolean isSuccess() {
        // Only errorCode is checked, so a successful reply can still carry a null data or message.
        return errorCode == 0;
    }
}
