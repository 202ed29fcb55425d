/*
 * Sends one instruction to a connected lock over BLE and routes the lock's reply. sendCommand
 * writes the packed instruction. If the lock answers with a frame of type 0xa1,
 * sendAuthenticatedCommand treats it as a handshake and answers with an encrypted CMD_A1 package
 * built around a sequence number taken from the decrypted frame. Every other reply, and the reply
 * to the encrypted package, goes to dispatchResponse, which picks a handler by instruction number.
 * Only the lock-detail reply is finished here; the rest go to LockCommandRelay, which uploads them
 * to the servers before the caller's callback runs.
 */
package app.lock.command;

import ble.lock.BlePackageUtil;
import ble.lock.LockDataCodec;
import ble.lock.LockErrorCodes;
import app.lock.frame.CmdResult;
import lock.protocol.DeviceFrame;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * @description 执行锁端指令
 */
public class LockCommandExecutor {

    /**
     * Shared instance created lazily by getInstance; the class keeps no other state, so one
     * instance serves every lock.
     */
    public static LockCommandExecutor instance;
    public static LockCommandExecutor getInstance() {
        // Checked once outside and once inside the class lock, so concurrent first calls create
        // only one instance.
        if (instance == null) {
            synchronized (LockCommandExecutor.class) {
                if (instance == null) {
                    instance = new LockCommandExecutor();
                }
            }
        }
        return instance;
    }

    public <T> void sendCommand(UserBtInstructKeyBean bean, LockApiExecuteCallBack callback) {
        // Connections are keyed by the lock MAC from the instruction; an unknown MAC or a link not
        // in CONNECT_CONNECTED ends here with error e_301, and nothing is written.
        BleConnectManager bleConnectManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(bean.getLockmac());
        if (bleConnectManager == null || bleConnectManager.getStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            LockErrorCodes.BluetoothErrorCode errorCode = LockErrorCodes.BluetoothErrorCode.e_301;
            callback.result(errorCode.getCode(), errorCode.getMessage(), null);
            return;
        }
        // The instruction number picks the command code and the instruction content becomes the
        // payload; the package comes back as hex and is turned into bytes for the write.
        byte[] values = BitConverter.fromHexString(BlePackageUtil.buildPackage(CommandCode.getEnumCmd(bean.getInstructionNum()), bean.getInstructionContent()).getPackageHex(), "");
        bleConnectManager.writeData(values, new OnLockCmdExecuteListener<CmdResult<DeviceFrame>>() {
            @Override
            public void result(CmdResult<DeviceFrame> result) {
                // A zero code with frame type 0xa1 is the lock's challenge, so the command is not
                // finished yet. The code is tested first, so the frame is only read on success;
                // any failure or other frame type is treated as the final reply.
                if (result.getCode() == 0 && result.getData().type == (byte) 0xa1) {//命令响应
                    sendAuthenticatedCommand(bean, result.getData(), callback);
                } else {//锁端状态响应
                    dispatchResponse(bean, result, callback);
                }
            }
        });
    }

    //握手密钥：发送密文指令
    public final <T> void sendAuthenticatedCommand(UserBtInstructKeyBean bean, DeviceFrame frame, LockApiExecuteCallBack callback) {
        // Checked again because the link may have dropped between the challenge and this reply.
        BleConnectManager bleConnectManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(bean.getLockmac());
        if (bleConnectManager == null || bleConnectManager.getStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            LockErrorCodes.BluetoothErrorCode errorCode = LockErrorCodes.BluetoothErrorCode.e_301;
            callback.result(errorCode.getCode(), errorCode.getMessage(), null);
            return;
        }

        // Decrypts the challenge payload; bytes 1 and 2 of the plain text hold the sequence number
        // the encrypted reply must carry, so the plain text needs at least three bytes.
        byte[] decryptedData = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(frame.data, ""));
        short seqnum = BitConverter.toInt16(new byte[]{decryptedData[1], decryptedData[2]}, 0);
        // The encrypted answer combines the user huid, lock MAC, that sequence number and the
        // custom password, and always goes out as CMD_A1 whatever the original instruction was.
        String encryptedCommand = BlePackageUtil.buildEncryptedCommand(bean.getHuid(), bean.getLockmac(), seqnum, bean.getCustomPassword());
        byte[] values = BitConverter.fromHexString(BlePackageUtil.buildPackage(CommandCode.CMD_A1, encryptedCommand).getPackageHex());
        bleConnectManager.writeData(values, new OnLockCmdExecuteListener<CmdResult<DeviceFrame>>() {
            @Override
            public void result(CmdResult<DeviceFrame> result) {//锁端状态响应
                // No second handshake is expected: whatever the lock sends back here is handled as
                // the final status reply.
                dispatchResponse(bean, result, callback);
            }
        });
    }

    //按指令分发响应
    public final <T> void dispatchResponse(UserBtInstructKeyBean bean, CmdResult<DeviceFrame> result, LockApiExecuteCallBack callback) {
        final String instructionNum = bean.getInstructionNum();
        // Matching uses contains, not equality, so the order of the checks decides: an instruction
        // number holding more than one code goes to the first branch that matches.
        if (instructionNum.contains(CommandCode.CMD_76.getCmd())) {
            handleLockDetail(bean, result, callback);
        } else if (instructionNum.contains(CommandCode.CMD_31.getCmd())) {
            LockCommandRelay.getInstance().handleLockStatus(bean, result, callback);
        } else if (instructionNum.contains(CommandCode.CMD_01.getCmd())) {
            LockCommandRelay.getInstance().handleKeyRecovery(bean, result, callback);
        } else if (instructionNum.contains(CommandCode.CMD_71.getCmd()) || instructionNum.contains(CommandCode.CMD_72.getCmd()) ) {
            // Only CMD_71 and CMD_72 replies are cached for a later resend if the protocol server
            // upload fails; every other instruction is uploaded once.
            LockCommandRelay.getInstance().sendWithResponse(bean, true, result, callback);
        } else {
            LockCommandRelay.getInstance().sendWithResponse(bean, false, result, callback);
        }
    }

    public final <T> void handleLockDetail(UserBtInstructKeyBean bean, CmdResult<DeviceFrame> result, LockApiExecuteCallBack callback) {
        // A transport failure is passed to the caller as is; lock detail replies are never
        // uploaded to a server.
        if (result.getCode() != 0) {
            callback.result(result.getCode(), result.getMessage(), null);
            return;
        }

        // Status 1 means the lock ran the command; the parser's own code, message and detail reach
        // the caller unchanged.
        if (result.getData().status == 1) {
            LockDataCodec.parseLockDetail(result.getData().data, new LockApiExecuteCallBack<LockDetailBean>() {
                @Override
                public void result(int code, String message, LockDetailBean detail) {
                    callback.result(code, message, detail);
                }
            });
        } else {
            // Any other lock status becomes the result code itself, with its text looked up in
            // LockErrorCodes.
            String message = LockErrorCodes.getErrorMessage(result.getData().status);
            callback.result(result.getData().status, message, null);
        }
    }

}
