/*
 * Sends a command to a connected Bluetooth lock and relays the lock's answer to the server.
 * ensureBoundThenSend runs checkBinding first and calls sendLockCommand only on code 1.
 * sendLockCommand writes the plain packet; if the lock answers successfully with a frame of type
 * 0xA1, sendEncryptedCommand decrypts that frame, takes its frame number and writes an encrypted
 * A1 command. Every write result, plain or encrypted, ends in reportCommandResult, which sends the
 * lock's echo through LockCommandRelay and gives the caller the server's code with the command's
 * sequence number. The binding check and the encrypted command both rely on
 * PendingTaskLoader.currentUserPhone.
 */
package app.lock.ble;

import app.UserBindCache;

import app.lock.command.BleConnectManager;
import app.lock.command.LockCommandRelay;
import app.lock.command.CommandCode;

import ble.lock.BlePackageUtil;
import ble.lock.LockErrorCodes;

import lock.command.BtCommand;

import app.lock.frame.CmdResult;
import lock.protocol.DeviceFrame;

import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * 锁指令执行器
 */
public class LockCommander {

    public static LockCommander instance;

    public static LockCommander getInstance() {
        if (instance == null) {
            synchronized (LockCommander.class) {
                if (instance == null)
                    instance = new LockCommander();
            }
        }
        return instance;
    }

    /**
     * 发送锁指令
     *
     * @param <T>
     */
    public <T> void sendLockCommand(final BtCommand cmd, final LockBtExecuteCallBack callBack) {
        //校检连接的锁蓝牙状态
        BleConnectManager bleConnectManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(cmd.getLockMac());
        // A missing connection manager, or any status other than connected, ends the command
        // before anything is written. It reports e_301 with an empty sequence string instead of
        // the command's sequence number.
        if (bleConnectManager == null || bleConnectManager.getStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            LockErrorCodes.BluetoothErrorCode errorCode = LockErrorCodes.BluetoothErrorCode.e_301;
            callBack.result("", errorCode.getCode(), errorCode.getMessage());
            return;
        }

        String blePkg = BlePackageUtil.buildPackage(cmd.getCmd(), cmd.getContent()).getPackageHex();

        // getData() is read only after code 0 is seen, so a failed write with no frame takes the
        // report path. Any successful reply type other than 0xA1 is reported directly as the final
        // result.
        bleConnectManager.writeData(BitConverter.fromHexString(blePkg, ""), new OnLockCmdExecuteListener<CmdResult<DeviceFrame>>() {
            @Override
            public void result(CmdResult<DeviceFrame> cmdResult) {
                //锁回复A1时发送加密指令
                if (cmdResult.getCode() == 0 && cmdResult.getData().type == (byte) 0xA1) {
                    //触发加密指令
                    sendEncryptedCommand(cmd, cmdResult.getData(), callBack);
                } else {
                    //发送上报
                    reportCommandResult(cmd, cmdResult, callBack);
                }
            }
        });
    }

    /**
     * 校验绑定后发送锁指令
     */
    public void ensureBoundThenSend(BtCommand command, LockBtExecuteCallBack callback) {
        // Only code 1 counts as bound. A refusal ends the command without a write and is reported
        // to the given callback with the command's sequence number.
        checkBinding(command, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.result(command.getSeqNum(), code, msg);
                } else {
                    sendLockCommand(command, callback);
                }
            }
        });
    }

    /**
     * 校验蓝牙锁是否已绑定
     */
    public void checkBinding(BtCommand cmd, SdkExecuteCallBack callback) {
        //已绑定
        String bind30 = UserBindCache.getInstance().getBind30Key(PendingTaskLoader.currentUserPhone, cmd.getLockMac());
        // A stored bind key for this user and lock means the lock is bound. The user side comes
        // from PendingTaskLoader.currentUserPhone, so a task fetch must have set it first.
        if (!TextUtils.isEmpty(bind30)) {
            callback.result(1, "绑定成功");
            return;
        }

        //76、01、04指令无需绑定
        if (cmd.getCmd() == CommandCode.CMD_76 ||
                cmd.getCmd() == CommandCode.CMD_01 ||
                cmd.getCmd() == CommandCode.CMD_04) {
            // Exempt commands pass with code 1 even when no bind key exists; any other command on
            // an unbound lock falls through to -1.
            callback.result(1, "不需要绑定");
            return;
        }

        //门锁未绑定
        callback.result(-1, "门锁未绑定");
    }

    /**
     * 发送加密的A1指令
     */
    public final <T> void sendEncryptedCommand(BtCommand cmd, DeviceFrame frame, LockBtExecuteCallBack callBack) {
        //校检连接的锁蓝牙状态
        BleConnectManager bleConnectManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(cmd.getLockMac());
        // The connection is checked again because the lock may have dropped between the first
        // reply and this write.
        if (bleConnectManager == null || bleConnectManager.getStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            LockErrorCodes.BluetoothErrorCode errorCode = LockErrorCodes.BluetoothErrorCode.e_301;
            callBack.result("", errorCode.getCode(), errorCode.getMessage());
            return;
        }
        // The 0xA1 frame's hex data is decrypted, and its bytes at index 1 and 2 form the frame
        // number, so the decrypted data must hold at least three bytes.
        byte[] decryptData = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(frame.data, ""));
        short frameNo = BitConverter.toInt16(new byte[]{decryptData[1], decryptData[2]}, 0);
        // The encrypted body combines the current user phone, the lock MAC, that frame number and
        // the command's password, and is then wrapped as a CMD_A1 package.
        String encryptedCommand = BlePackageUtil.buildEncryptedCommand(PendingTaskLoader.currentUserPhone, cmd.getLockMac(), frameNo, cmd.getPassword());

        //加密后的命令
        byte[] content = BitConverter.fromHexString(BlePackageUtil.buildPackage(CommandCode.CMD_A1, encryptedCommand).getPackageHex());

        // Whatever the lock returns to the encrypted command is reported; a second 0xA1 reply does
        // not start another round.
        bleConnectManager.writeData(content, new OnLockCmdExecuteListener<CmdResult<DeviceFrame>>() {
            @Override
            public void result(CmdResult<DeviceFrame> cmdResult) {
                //发送上报
                reportCommandResult(cmd, cmdResult, callBack);
            }
        });
    }

    /**
     * A reply without a frame is reported with an empty echo. The caller gets the relay's code and
     * message rather than the lock's own result code.
     */
    public final <T> void reportCommandResult(final BtCommand cmd, final CmdResult<DeviceFrame> cmdResult, final LockBtExecuteCallBack callBack) {
        //构建结果
        String lockEcho = cmdResult.getData() == null ? "" : cmdResult.getData().data;
        //回传结果
        LockCommandRelay.getInstance().sendProtocol(cmd, lockEcho, new LockApiExecuteCallBack() {
            @Override
            public void result(int code, String msg, Object result) {
                //返回结果
                callBack.result(cmd.getSeqNum(), code, msg);
            }
        });
    }
}
