/*
 * A checked exception, so every caller of a send that throws it must catch or declare it.
 */
package cn.jalsavel.lockprotocol;

/**
 * 与锁通讯失败
 */
public class LockException extends Exception {
    public LockException(String message) {
        super(message);
    }

    public LockException(String message, Throwable cause) {
        super(message, cause);
    }
}
