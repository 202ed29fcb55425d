/*
 * Builds the hex command strings and packages sent to the lock over Bluetooth. Each build method
 * joins hex text (a route code from CommandCode, then fields) and decodes it to bytes. It then
 * appends a CRC16-DNP from DoorLockKit over everything so far and encrypts the whole frame with
 * DoorLockKit.aesEncrypt2, which takes no key argument here. buildEncryptedCommand adds an inner
 * AES layer keyed by the bind key that UserBindCache holds for the user and lock. buildPackage
 * instead fills a BlePackage with route, a one-byte length, data and CRC, and applies no
 * encryption.
 */
package ble.lock;

import app.UserBindCache;
import app.lock.command.CommandCode;
import lock.protocol.BlePackage;

import android.util.Log;

import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * 指令封包辅助类，所有蓝牙指令封包的操作方法定义在这里。
 */
public class BlePackageUtil {


    /**
     * 1、生成 A1 路由指令。
     * 明文：时间戳 + 硬件序列号(不足 12 位时补 F)，使用绑定密钥进行 AES 加密；
     * 组包：路由指令 + 密文 + CRC16，再整体进行 AES 加密。
     *
     * @param userId     用户ID
     * @param lockBindId 锁的绑定ID
     * @param timer      时间戳
     * @param serial     锁序列号
     * @return 加密后的指令（十六进制字符串）
     */
    public static String buildEncryptedCommand(String userId, String lockBindId, short timer, String serial) {
        // Despite its name, this first holds the serial padded with F, and is later reused for the
        // inner ciphertext hex.
        String encryptMsg = "";//加密后的密文
        String formatPlainMsg = "";//格式化后的明文



        /**
         * 处理硬件序列号
         */
        encryptMsg += serial;

        /**
         * 不足 12 位时补 F
         */
        while (encryptMsg.length() < 12) {
            // Padding only lengthens: serial "AB12CD" becomes "AB12CDFFFFFF", while a serial of 12
            // or more characters is kept whole, not cut.
            encryptMsg += "F";
        }

        /**
         * 格式化明文（  时间戳 + 硬件序列号(补F)  ）
         */
        StringBuilder cmdBuilder = new StringBuilder();
        // The route code goes into the builder first but is not in the inner plaintext; only
        // formatPlainMsg (timer hex followed by the padded serial) is encrypted with the bind key.
        cmdBuilder.append(CommandCode.CMD_A1.getCmd());

        String timerHexStr = BitConverter.toHexString(BitConverter.getBytes(timer), "");// 获取时间戳
        formatPlainMsg += timerHexStr;
        formatPlainMsg += encryptMsg;

        /**
         * 获取绑定密钥
         */

        String bind30Key = UserBindCache.getInstance().getBind30Key(userId,lockBindId);
        /**
         * aes加密
         */
        byte[] encryptMsgBytes = DoorLockKit.getInstance().aesEncrypt(
                BitConverter.fromHexString(formatPlainMsg, ""),
                BitConverter.fromHexString(bind30Key)
        );


        //aes加密后数据
        encryptMsg = BitConverter.toHexString(encryptMsgBytes, "");

        // The builder now holds route code plus inner ciphertext hex, and the CRC below covers
        // exactly these bytes.
        cmdBuilder.append(encryptMsg);
        /**
         * 组包（路由指令 + 加密数据）+crc16
         */
        byte[] bleCmdBytes = BitConverter.fromHexString(cmdBuilder.toString(), "");
        /**
         * CRC16码
         */
        String crc = BitConverter.toHexString(DoorLockKit.getInstance().crc16DNP(bleCmdBytes), "");
        // The CRC is appended after it is computed, so it does not cover itself; the outer
        // encryption below then covers route, ciphertext and CRC together.
        cmdBuilder.append(crc);

        /**
         * 进行aes加密
         */
        bleCmdBytes = BitConverter.fromHexString(cmdBuilder.toString(), "");
        // Outer layer: aesEncrypt2 gets no key here, so its key comes from inside DoorLockKit, not
        // from the user binding.
        bleCmdBytes = DoorLockKit.getInstance().aesEncrypt2(bleCmdBytes);

        return BitConverter.toHexString(bleCmdBytes, "");
    }

    /**
     * 2、获取时间同步校验指令   说明:  路由指令 + 当前时间 ＋ 延时生效时间 +CRC16
     * 模拟指令原型范例：
     * 路由指令：76
     * 当前时间戳：0xFFFFFFFF
     * 延时生效时间：0xFFFFFFFF
     * 延迟参数列表：空字符串
     * CRC16值：xxxx
     *
     * @return 加密后的指令（十六进制字符串）
     */
    public static String buildTimeSyncCommand() {
        /**
         * 获取时间戳
         */
        long currentTime = System.currentTimeMillis();
        int timeStamp = Integer.parseInt(currentTime / 1000 + "");

        /**
         * 格式化指令
         *  路由指令 + 当前时间 ＋ 延时生效时间
         */
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append(CommandCode.CMD_76.getCmd());
        cmdBuilder.append(BitConverter.toHexString(BitConverter.getBytes(timeStamp), ""));
        // The same timestamp is appended a second time as the delay field, so the delayed
        // effective time equals the current time and no parameter list comes before the CRC.
        cmdBuilder.append(BitConverter.toHexString(BitConverter.getBytes(timeStamp), ""));

        /**
         * 增加CRC
         */
        byte[] cmdBytes = BitConverter.fromHexString(cmdBuilder.toString(), "");
        // CRC16-DNP over the route and both time fields, appended as hex before the whole frame is
        // encrypted.
        cmdBuilder.append(BitConverter.toHexString(DoorLockKit.getInstance().crc16DNP(cmdBytes), ""));

        /**
         * 加密指令
         */
        return BitConverter.toHexString(
                DoorLockKit.getInstance().aesEncrypt2(
                        BitConverter.fromHexString(cmdBuilder.toString(), "")
                ), ""
        );
    }

    /**
     * 3、获取延时生效的指令：
     * 说明：  路由指令 + 当前系统时间 +延时生效时间+ 指令数据包 +CRC16，整体再进行 AES 加密。
     * <p>
     * 模拟指令原型范例：
     * 路由指令：07
     * 当前系统时间戳：0xFFFFFFFF
     * 延时生效时间：0xFFFFFFFF // 当前系统时间加 120 秒
     * 延迟参数列表：110233
     * CRC16值：xxxx
     *
     * @param adjustmentData 指令数据包
     * @return 加密后的指令（十六进制字符串）
     */
    public static String buildTimedCommand(String adjustmentData) {
        /**
         * 获取时间戳
         */
        long currentTime = System.currentTimeMillis();
        int timeStamp = Integer.parseInt(currentTime / 1000 + "");

        /**
         * 格式化指令
         *  路由指令 + 当前时间 ＋ 延时生效时间
         */
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append(CommandCode.CMD_07.getCmd());
        cmdBuilder.append(BitConverter.toHexString(BitConverter.getBytes(timeStamp), ""));
        // The effective time is the current second plus 120; for example, a timestamp of 1000
        // gives 1120.
        cmdBuilder.append(BitConverter.toHexString(BitConverter.getBytes(timeStamp + 2 * 60), ""));
        // adjustmentData must be hex text with an even digit count, because it is decoded together
        // with the header by fromHexString just below; it sits between the time fields and the
        // CRC.
        cmdBuilder.append(adjustmentData);

        /**
         * 增加CRC
         */
        byte[] cmdBytes = BitConverter.fromHexString(cmdBuilder.toString(), "");
        cmdBuilder.append(BitConverter.toHexString(DoorLockKit.getInstance().crc16DNP(cmdBytes), ""));

        /**
         * 加密指令
         */
        return BitConverter.toHexString(
                DoorLockKit.getInstance().aesEncrypt2(
                        BitConverter.fromHexString(cmdBuilder.toString(), "")
                ), ""
        );
    }

    /**
     * 组包给锁发送指令
     *
     * @param cmd   指令
     * @param bleEP 数据域
     */
    public static BlePackage buildPackage(CommandCode cmd, String bleEP) {
        BlePackage blePackage = new BlePackage();
        blePackage.setCmd(cmd.getCmd());
        // The length field counts bytes at two hex digits per byte, and the cast keeps only the
        // low 8 bits: 10 hex chars give 0x05, but 600 hex chars (300 bytes) give 0x2C.
        blePackage.setDataLength(BitConverter.toHexString(
                (byte) (bleEP.length() / 2)
        ));
        blePackage.setData(bleEP);
        // getPackageHex is read before setCrc, so the CRC is computed over the package with only
        // route, length and data set.
        byte[] dataBytes = BitConverter.fromHexString(blePackage.getPackageHex(), "");
        blePackage.setCrc(
                BitConverter.toHexString(DoorLockKit.getInstance().crc16DNP(dataBytes), "")
                        .toUpperCase()
        );

        // Logs the complete frame in upper case; the package is returned unencrypted.
        Log.d("BlePackageUtil.class", "整包数据： " + blePackage.getPackageHex().toUpperCase());
        return blePackage;
    }
}
