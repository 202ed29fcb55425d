/*
 * Processes connection and response events on the Looper given to the constructor, for the
 * connection it holds. Message 1 carries a complete response frame as a hex string: it is parsed,
 * wrapped with code 0 and passed to the connection's pending command listener. Messages 2 and 3
 * report e_300 or e_301 to that listener instead. Messages 3 to 6 set the connection status and
 * pass the new status to every real-time status listener registered with BleManager. The pending
 * listener is single-use: after delivery it is cleared, and case 1 clears it only if the callback
 * has not installed a new one.
 */
package app.ble.gatt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

/**
 * BLE 事件 Handler,在传入的 Looper 上处理连接状态与设备响应事件
 *
 * <p>消息类型：
 * <br>1 = BLE notification 收到完整响应
 * <br>2 = 断开 GATT 并返回 e_300
 * <br>3 = GATT 断开
 * <br>4 = GATT 连接成功
 * <br>5 = GATT 开始连接
 * <br>6 = GATT 连接失败
 */
public class BleEventHandler extends Handler {
    /**
     * Shared with the GATT side: its command listener, status and device are read and replaced
     * here on the handler's thread.
     */
    public final BleConnection connection;

    public BleEventHandler(BleConnection connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            int what = message.what;
            Log.d("ble_lock_sdk", "myHandler what = " + what);
            switch (what) {
                case 1: { // BLE notification 收到完整响应
                    if (connection.getCmdListener() != null) {
                        // message.obj is the frame's hex string as posted by ResponseAssembler; it
                        // is uppercased so the parser always sees one letter case.
                        String msg = message.obj.toString();
                        FrameParser frameInfo = new FrameParser(msg.toUpperCase());
                        // Code 0 marks success; the response listeners read getData().data only
                        // when the code is 0.
                        CmdResult cmdResult = new CmdResult(0, "", frameInfo);
                        // Captured before the call so that the identity check below can tell
                        // whether the callback replaced the listener with one for a follow-up
                        // command.
                        Object delivered = connection.getCmdListener();
                        connection.getCmdListener().result(cmdResult);
                        // The listener is cleared after one delivery, so a later frame or
                        // disconnect is not reported to the same command again. A listener
                        // installed by the callback for a follow-up command is kept.
                        if (connection.getCmdListener() == delivered) {
                            connection.setOnLockCmdExecuteListener(null);
                        }
                    }
                    break;
                }
                case 2: { // 断开 GATT 并返回 e_300
                    // The listener is cleared after the e_300 report, so a later message 3 finds
                    // no listener and does not also report e_301 for the same command.
                    connection.disconnectGatt();
                    if (connection.getCmdListener() != null) {
                        CmdResult cmdResult = new CmdResult(LockResultStatus.status.e_300.getCode(), LockResultStatus.status.e_300.getMessage(), null);
                        connection.getCmdListener().result(cmdResult);
                        connection.setOnLockCmdExecuteListener(null);
                    }
                    break;
                }
                case 3: { // GATT 断开
                    // Status is set before the listeners are told, so a listener that reads the
                    // connection status sees the new value.
                    connection.setStatus(EnumDeviceStatus.CONNECT_DISCONNECT);
                    if (connection.getCmdListener() != null) {
                        CmdResult cmdResult = new CmdResult(LockResultStatus.status.e_301.getCode(), LockResultStatus.status.e_301.getMessage(), null);
                        connection.getCmdListener().result(cmdResult);
                        connection.setOnLockCmdExecuteListener(null);
                    }
                    for (OnRealTimeDeviceStatusListener listener : BleManager.getInstance().getOnRealTimeDeviceStatusListeners()) {
                        listener.OnDeviceStatusChange(connection.getDevice(), EnumDeviceStatus.CONNECT_DISCONNECT);
                    }
                    break;
                }
                case 4: { // GATT 连接成功
                    // The connect time uses BleConnection.connectStartTime, a static field that
                    // cases 5 and 6 stamp and that all connections share.
                    BleConnection.printConnectTimeFor(connection);
                    connection.setStatus(EnumDeviceStatus.CONNECT_CONNECTED);
                    for (OnRealTimeDeviceStatusListener listener : BleManager.getInstance().getOnRealTimeDeviceStatusListeners()) {
                        listener.OnDeviceStatusChange(connection.getDevice(), EnumDeviceStatus.CONNECT_CONNECTED);
                    }
                    break;
                }
                case 5: { // GATT 开始连接
                    BleConnection.connectStartTime = System.currentTimeMillis();
                    connection.setStatus(EnumDeviceStatus.CONNECT_CONNECTING);
                    for (OnRealTimeDeviceStatusListener listener : BleManager.getInstance().getOnRealTimeDeviceStatusListeners()) {
                        listener.OnDeviceStatusChange(connection.getDevice(), EnumDeviceStatus.CONNECT_CONNECTING);
                    }
                    break;
                }
                case 6: { // GATT 连接失败
                    // A failure also restamps the shared start time, the same way a new connect
                    // attempt does.
                    BleConnection.connectStartTime = System.currentTimeMillis();
                    connection.setStatus(EnumDeviceStatus.CONNECT_CONNECTFail);
                    for (OnRealTimeDeviceStatusListener listener : BleManager.getInstance().getOnRealTimeDeviceStatusListeners()) {
                        listener.OnDeviceStatusChange(connection.getDevice(), EnumDeviceStatus.CONNECT_CONNECTFail);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception is only printed. For example, a null obj in case 1 throws before
            // result is called, so the listener stays set.
            e.printStackTrace();
        }
    }
}
