/*
 * Callback delivering only a result code and a message.
 */
package link.here.btprotocol;

/**
 * SDK执行结果回调，1 为成功
 */
public interface SdkExecuteCallBack {

    void result(int code, String message);
}
