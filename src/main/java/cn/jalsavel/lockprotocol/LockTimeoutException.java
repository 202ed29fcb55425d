/*
 * This is a subclass of LockException, so catching LockException also catches this timeout case.
 */
package cn.jalsavel.lockprotocol;

/**
 * 与锁通讯超时
 */
public class LockTimeoutException extends LockException {
    public LockTimeoutException(String message) {
        super(message);
    }
}
