/*
 * Callback delivering a lock's MAC address, result code and message.
 */
package link.here.btprotocol;

/**
 * 蓝牙指令执行结果回调
 */
public interface LockBtExecuteCallBack {

    void result(String mac, int code, String message);
}
