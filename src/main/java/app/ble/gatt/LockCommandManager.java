/*
 * Entry point for lock commands. Each path finds the BleConnection in BleManager's map by MAC,
 * writes a frame and attaches a listener. The listener reports the lock's response to the cloud
 * through sendCmdToServer, then a callback tells the caller the lock's result. openLock chooses
 * the one-frame online path when the cloud is alive, or the two-frame sign-then-encrypt path when
 * it is not. requestKeyFromServer asks the cloud for command data before writing. When no
 * connection exists for the MAC, no frame is written and the caller is never called back.
 */
package app.ble.gatt;

import android.text.TextUtils;

import app.ble.lock.protocol.LockPacketBuilder;
import app.lock.frame.FrameBuilder;
import app.lock.util.HexUtil;
import app.lock.util.MacUtil;
import app.net.LockApi;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.EnumCmd;
import com.melvotro.bleprotocol.LockCmdExecuteCallBack;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;
import com.melvotro.bleprotocol.utils.HereLinkV1IotCloudStatus;

/**
 * 指令管理者
 *
 * <p>封装门锁 BLE 指令下发与设备响应上报云端的逻辑，
 * <p>开锁时根据云端状态选择：
 *    <br>云端可用：直接组包写入门锁</br>
 *    <br>云端不可用：先写入签名包，再用设备响应与口令组包写回门锁</br>
 */
public class LockCommandManager {


    /**
     * A lazily created single instance that getInstance returns.
     */
    public static LockCommandManager mInstance;

    public static LockCommandManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from both creating one.
        if (null == mInstance) {
            synchronized (LockCommandManager.class) {
                if (null == mInstance) {
                    mInstance = new LockCommandManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 向门锁写入签名包，设备响应后与口令组包再次写入门锁
     *
     * @param msg        口令
     * @param macAddress 蓝牙设备的MAC地址
     */
    public final void requestKeyOverBle(String msg, String macAddress, LockCmdExecuteCallBack callBack) {
        // A missing connection means no write and no callback.
        BleConnection bleClient = BleManager.getInstance().bluetoothLeConnenctManagerMap.get(macAddress);
        if (bleClient != null) {
            FrameBuilder builder = LockPacketBuilder.buildSignPacket();
            byte[] value = HexUtil.fromHexString(builder.toHexString());
            // The sign packet carries no caller data. The password is kept in KeyExchangeListener
            // as secretKey for the second frame.
            bleClient.write(value, new KeyExchangeListener(this, msg, bleClient, macAddress, callBack));
        }
    }

    /**
     * 通过蓝牙设备发送指令 => 执行门锁指令然后返回给云端处理
     *
     * @param msg          口令
     * @param macAddress   蓝牙设备的MAC地址
     * @param lockCallBack SDK 调用方的结果回调
     */
    public final void sendCmdOverBle(String msg, String macAddress, LockCmdExecuteCallBack lockCallBack) {
        BleConnection bleClient = BleManager.getInstance().bluetoothLeConnenctManagerMap.get(macAddress);
        if (bleClient != null) {
            // The online path always sends CMD_01, with the password as its payload.
            FrameBuilder builder = LockPacketBuilder.buildPacket(EnumCmd.CMD_01.getCmd(), msg);
            byte[] value = HexUtil.fromHexStringStripping(builder.toHexString(), "");
            bleClient.write(value, new CmdSendListener(this, macAddress, lockCallBack));
        }
    }

    /**
     * 把门锁响应上报云端
     *
     * @param cmd        协议口令
     * @param macAddress 蓝牙设备的MAC地址
     * @param data       门锁蓝牙设备返回的数据
     */
    public void sendCmdToServer(String cmd, String macAddress, String data, LockCmdExecuteCallBack cloudCallBack) {
        // Sends the command, the lock MAC, the response data and MacUtil.getMacAddress() to the
        // cloud. CloudCmdCallback passes the reply on to cloudCallBack.
        LockApi.sendNotify(cmd, macAddress, data, MacUtil.getMacAddress(), new CloudCmdCallback(this, cloudCallBack));
    }

    /**
     * 通过蓝牙发送开锁指令给门锁
     *
     * @param macAddress 门锁蓝牙广播设备MAC地址
     * @param msg        口令，为空时返回 e_304
     */
    public void openLock(String macAddress, String msg, LockCmdExecuteCallBack callBack) {
        // Both null and an empty string count as empty and return e_304 without touching the lock.
        if (!TextUtils.isEmpty(msg)) {
            // A live cloud selects the single-frame CMD_01 path; otherwise the sign-then-encrypt
            // exchange is used.
            if (HereLinkV1IotCloudStatus.isServerAlive()) {
                sendCmdOverBle(msg, macAddress, callBack);
            } else {
                requestKeyOverBle(msg, macAddress, callBack);
            }
        } else {
            if (callBack != null) {
                callBack.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
            }
        }
    }

    /**
     * 向云端请求指令数据，成功后组包写入门锁
     *
     * @param cmd        门锁协议口令 cmd协议
     * @param macAddress 门锁蓝牙广播设备MAC地址
     * @param msg        请求携带的数据
     */
    public void requestKeyFromServer(String cmd, String macAddress, String msg, LockCmdExecuteCallBack callBack) {
        // No frame is written until the cloud replies; HttpAuthCallback does the write.
        LockApi.requestUnlockCommand(cmd, macAddress, msg, new HttpAuthCallback(this, callBack, cmd, macAddress));
    }

    /**
     * 组包后写入门锁蓝牙设备
     *
     * @param cmd        门锁协议口令 cmd协议
     * @param macAddress 门锁蓝牙广播设备MAC地址
     * @param msg        要写入的数据
     */
    public void sendEncryptedCmdOverBle(String cmd, String macAddress, String msg, LockCmdExecuteCallBack callBack) {
        BleConnection bleClient = BleManager.getInstance().bluetoothLeConnenctManagerMap.get(macAddress);
        if (bleClient != null) {
            FrameBuilder builder = LockPacketBuilder.buildPacket(cmd, msg);
            byte[] value = HexUtil.fromHexStringStripping(builder.toHexString(), "");
            // CmdExecuteListener reports the response under the same cmd.
            bleClient.write(value, new CmdExecuteListener(this, cmd, macAddress, callBack));
        }
    }


}
