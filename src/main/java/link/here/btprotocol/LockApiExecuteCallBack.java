/*
 * Callback that delivers a result code, a message and typed data.
 */
package link.here.btprotocol;

/**
 * 带数据的执行结果回调
 */
public interface LockApiExecuteCallBack<T> {

    void result(int code, String message, T data);
}
