/*
 * Holds a command outcome as an int code, a message and a typed payload, exposed both as public
 * fields and through getters.
 */
package app.lock.frame;

public class CmdResult<T> {
    public int code;
    public String message;
    public T data;

    public CmdResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
