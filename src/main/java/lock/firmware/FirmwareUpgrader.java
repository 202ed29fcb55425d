/*
 * Drives the lock firmware upgrade. upgradeFirmware starts a chain of callbacks (lock detail,
 * firmware lookup, download, server upgrade request, timed task) that comes back into sendCommand,
 * which writes the upgrade command over the connected Bluetooth link. After the lock replies and
 * the relay is acknowledged, sendInChunks streams the firmware hex on a background thread in
 * 400-character packets, each written by sendPacket and answered before the next is sent. Progress
 * is reported with code 400, completion with code 1, and failures with the lock's or the
 * transport's code.
 */
package lock.firmware;

import ble.lock.BlePackageUtil;
import ble.lock.LockErrorCodes;
import lock.exec.LockRequest;
import app.lock.frame.CmdResult;
import lock.protocol.DeviceFrame;

import app.lock.command.BleConnectManager;
import app.lock.command.CommandCode;
import app.lock.command.LockCommandExecutor;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.BitConverter;

public class FirmwareUpgrader {

    public static FirmwareUpgrader instance;

    /**
     * Lazily creates the shared instance. The second null check inside the class lock stops two
     * threads that both pass the first check from each creating one.
     */
    public static FirmwareUpgrader getInstance() {
        //双重检查锁定策略
        if (instance == null) {
            synchronized (FirmwareUpgrader.class) {
                if (instance == null) {
                    instance = new FirmwareUpgrader();
                }
            }
        }
        return instance;
    }

    //门锁升级函数
    public void upgradeFirmware(final LockRequest lockRequest) {
        // Code 400 on the result callback marks a progress message; final outcomes go to the API
        // callback.
        lockRequest.getResultCallBack().result(400, "正在检查门锁状态", null);

        //1,先检查门锁的锁定状态
        UserBtInstructKeyBean bean = new UserBtInstructKeyBean();
        bean.setLockmac(lockRequest.getCommand().getLockmac());
        bean.setPid(lockRequest.getCommand().getPid());
        bean.setHuid(lockRequest.getCommand().getHuid());
        bean.setInstructionNum(CommandCode.CMD_76.getCmd()); //76命令用于询问门锁当前的锁定状态
        bean.setInstructionContent(
                BlePackageUtil.buildTimeSyncCommand()
        );

        //获取门锁的详细信息，主要是门锁的锁定状态
        LockCommandExecutor.getInstance().sendCommand(bean, new LockDetailCallback(this, lockRequest)); // 76命令
    }

    //发送固件升级命令
    public void sendCommand(final UserBtInstructKeyBean bean, String data, final SdkExecuteCallBack callback) {
        // The connection is looked up by the lock's MAC on every call. A missing entry, or any
        // status other than connected, fails with e_301 and nothing is written.
        BleConnectManager bleConnectManager = null;
        //设备未连接时返回连接断开错误
        if ((bleConnectManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(bean.getLockmac())) == null
                || bleConnectManager.getStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            LockErrorCodes.BluetoothErrorCode errorCode = LockErrorCodes.BluetoothErrorCode.e_301;
            callback.result(errorCode.getCode(), errorCode.getMessage());
        } else {
            //先发送指令，设备回复后再分包发送固件
            String bluetoothCmd = BlePackageUtil.buildPackage(CommandCode.getEnumCmd(bean.getInstructionNum()), bean.getInstructionContent()).getPackageHex();
            // The package is built from the bean's instruction number and content, converted from
            // hex to bytes and written. The reply goes to CommandExecuteListener, which keeps the
            // firmware data for the chunk phase.
            bleConnectManager.writeData(BitConverter.fromHexString(bluetoothCmd, ""), new CommandExecuteListener(this, bean, callback, bleConnectManager, data));
        }
    }

    //将固件进行分包后发送出去
    public final void sendInChunks(final BleConnectManager bleConnectManager, final String data, final SdkExecuteCallBack callback) {
        // The chunks go out on a new thread because it blocks in wait() between packets until each
        // packet's reply callback wakes or interrupts it.
        new Thread() {
            // Lock object for one transfer. The loop holds it while sending and waiting, and the
            // reply callback must acquire it to notify.
            final String replyMonitor = new String("Thread");

            @Override
            public void run() {
                try {
                    int offset = 0;//分包偏移量
                    int flashSize = 400; //每次发送的分包长度
                    while (data.length() - offset > 0) {
                        synchronized (replyMonitor) {
                            // For 1000 characters, packets cover 0–400 at 40% and 400–800 at 80%.
                            // After the second packet 200 characters remain, so flashSize drops to
                            // 200, and the last packet covers 800–1000 at 100% before being padded
                            // to 400.
                            int upgradeFlash = offset + flashSize; //本次分包的结束位置
                            final String packetData = data.substring(offset, upgradeFlash); //本次发送的固件数据
                            int unwriteSize = data.length() - upgradeFlash;
                            // flashSize changes only when fewer than 400 characters remain, so
                            // every packet but the last is exactly 400 characters. For a length
                            // that is an exact multiple of 400, flashSize never changes.
                            if (unwriteSize > 0 && unwriteSize < 400) {
                                flashSize = unwriteSize;
                            }

                            //本次升级完成的烧录百分比
                            final String percent = "" + (int) Math.floor((upgradeFlash * 1.0 / data.length()) * 100);
                            String paddedData = packetData;
                            if (packetData.length() < 400) {
                                System.out.println(packetData);
                            }
                            //最后不足400长度的部分由F补充够
                            while (paddedData.length() < 400) {
                                paddedData += "F";
                            }
                            String cmdData = BlePackageUtil.buildTimedCommand(paddedData);
                            LockBtExecuteCallBack resultCallBack = new LockBtExecuteCallBack() {
                                @Override
                                public void result(String mac, int code, String message) {
                                    // Code 1 is the only success value here. sendPacket has
                                    // already replaced a transport code of 0 with the lock's
                                    // reported status.
                                    if (code == 1) {
                                        //发送回调百分比
                                        callback.result(400, percent + "%");
                                        // Acquiring replyMonitor blocks until the sending thread
                                        // is inside wait(), which releases it. A reply that
                                        // arrives before the wait therefore still wakes the thread
                                        // instead of being lost.
                                        synchronized (replyMonitor) {
                                            replyMonitor.notify();
                                        }
                                    } else {
                                        callback.result(code, message);
                                        // Interrupting makes replyMonitor.wait() throw, so the loop stops
                                        // and no success is reported. The failure code was already
                                        // delivered above.
                                        interrupt();
                                    }
                                }
                            };
                            sendPacket(bleConnectManager, cmdData, resultCallBack);
                            // wait() releases replyMonitor until the reply callback calls notify.
                            replyMonitor.wait();
                            // The offset advances only after the reply arrives, so packets go out
                            // strictly one at a time.
                            offset = upgradeFlash;
                        }
                    }
                    // Reached only when every packet's reply had code 1.
                    callback.result(1, "固件升级成功");
                } catch (Exception e) {
                    // Exceptions are only printed, and the thread ends without any further
                    // callback.
                    e.printStackTrace();

                }
            }
        }.start();
    }

    //发送固件数据包
    public final synchronized void sendPacket(BleConnectManager bleConnectManager, final String data, final LockBtExecuteCallBack callBack) {
        String bluetoothCmd = BlePackageUtil.buildPackage(CommandCode.CMD_07, data).getPackageHex();
        bleConnectManager.writeData(BitConverter.fromHexString(bluetoothCmd, ""), new OnLockCmdExecuteListener<CmdResult<DeviceFrame>>() {

            @Override
            public void result(CmdResult<DeviceFrame> cmdResult) {
                int code = cmdResult.getCode();
                String message = cmdResult.getMessage();
                // A transport code of 0 means a frame arrived, so the frame's status becomes the
                // code and its message is looked up. Any other transport code passes through
                // unchanged.
                if (code == 0) {
                    code = cmdResult.getData().status;
                    message = LockErrorCodes.getErrorMessage(cmdResult.getData().status);
                }
                callBack.result("", code, message);
            }
        });
    }
}
