/*
 * Read-only view of one server reply: an integer error code, a message and a payload whose type T
 * the caller picks.
 */
package link.here.btprotocol.http;

/**
 * 服务器返回的统一结构 {errorCode, message, data}
 */
public class HttpApiResult<T> {

    private int errorCode;
    private String message;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
