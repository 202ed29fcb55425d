/*
 * Checks and decodes replies from the lock and handles related key material. Each parse method
 * hex-decodes the reply, removes the outer layer with DoorLockKit.aesDecrypt2 and checks a
 * trailing 2-byte CRC16-DNP against the rest. It then slices fixed byte offsets into a bean and
 * reports through LockApiExecuteCallBack, with 1 on success and other codes for CRC or parse
 * failures. sign produces an SM2 signature as raw hex, and generateRandomKey makes a random
 * alphanumeric key. decryptSecret unwraps a secret with one or two AES layers, keyed by cached
 * binding keys chosen by the SDK registration level.
 */
package ble.lock;

import crypto.sm2.Sm2Utils;

import app.SdkRegisterCache;
import app.UserBindCache;
import app.lock.model.LockAccountInfo;
import app.lock.model.LockKeyPair;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

/**
 * 锁端数据的验证和解析。
 */
public class LockDataCodec {

    /**
     * 生成签名
     *
     * @param data          待签名的数据
     * @param privateKeyHex 十六进制的 SM2 私钥
     * @return 十六进制签名
     */
    public static String sign(String data, String privateKeyHex) throws Exception {
        // privateKeyHex is read as an unsigned big integer and used as the SM2 private scalar with
        // Sm2Utils.DOMAIN_PARAMS.
        ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(new BigInteger(1, ByteUtils.fromHexString(privateKeyHex)), Sm2Utils.DOMAIN_PARAMS);
        // Fixed 16-byte SM2 signer ID; SM2 mixes it into the signed digest, so verification must
        // use the same ID.
        byte[] userId = ByteUtils.fromHexString("31323334353637383132333435363738");
        // data.getBytes uses the platform default charset. The DER signature is converted to
        // raw form before hex encoding.
        return ByteUtils.toHexString(Sm2Utils.derSignatureToRaw(Sm2Utils.signSm2(privateKey, userId, data.getBytes())));
    }

    /**
     * 蓝牙锁详情数据解析
     *
     * @param lockDetailCmdRet
     * @param lockDetailCallBack
     */
    public static void parseLockDetail(String lockDetailCmdRet, LockApiExecuteCallBack<LockDetailBean> lockDetailCallBack) {
        // Unlike the other parsers, this method has no try/catch, so exceptions from decoding or
        // decryption reach the caller.
        byte[] dataBytes = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(lockDetailCmdRet, ""));
        byte[] crcBuffer = null;
        // Only an exact 65-byte plaintext is parsed, as 63 data bytes followed by 2 CRC bytes; any
        // other length reports 300.
        if (dataBytes.length == 65) {
            crcBuffer = new byte[2];
            System.arraycopy(dataBytes, 63, crcBuffer, 0, 2);
            byte[] crcData = new byte[63];
            System.arraycopy(dataBytes, 0, crcData, 0, 63);
            byte[] crcCode = DoorLockKit.getInstance().crc16DNP(crcData);
            // Both sides are formatted by the same toHexString call, so comparing the text is the
            // same as comparing the bytes.
            if (!TextUtils.equals(BitConverter.toHexString(crcBuffer, ""),
                    BitConverter.toHexString(crcCode, ""))) {//验证CRC是否正确
                lockDetailCallBack.result(301, "CRC校验失败", null);
                return;
            }
            // 数据域
            byte r = dataBytes[0];// 首字节
            byte[] randomNumberTemp = new byte[4];
            System.arraycopy(dataBytes, 1, randomNumberTemp, 0, 4);
            // 拆分状态域
            byte lockSts = dataBytes[5];// 1字节
            // The layout continues with power at 6, lock time 7–10, firmware, hardware and SDK
            // versions 11–13, model 14, brand 15–19, status 20, init time 21–24, pid 25–40, bid
            // 41–56 and MAC 57–62, which ends right where the CRC starts at 63.
            byte power = dataBytes[6];// 电量 1字节
            byte[] tempTimer = new byte[4];
            System.arraycopy(dataBytes, 7, tempTimer, 0, 4); // 锁时间
            byte lock_firmware_version = dataBytes[11];// 固件版本 1字节
            byte lock_hardware_version = dataBytes[12];// 硬件版本 1字节
            byte lock_sdk_version = dataBytes[13]; // SDK 版本 1字节
            byte lock_model = dataBytes[14];// 锁型号 1字节
            byte[] lockBrandTmp = new byte[5];
            System.arraycopy(dataBytes, 15, lockBrandTmp, 0, 5);
            byte lock_status = dataBytes[20]; // 锁状态 1字节
            byte[] lock_init_time_temp = new byte[4];
            System.arraycopy(dataBytes, 21, lock_init_time_temp, 0, 4);// 初始化时间 4字节
            byte[] pid = new byte[16];
            System.arraycopy(dataBytes, 25, pid, 0, 16);// pid 16字节
            byte[] bid = new byte[16];
            System.arraycopy(dataBytes, 41, bid, 0, 16);// bid 16字节
            byte[] lock_mac = new byte[6];
            System.arraycopy(dataBytes, 57, lock_mac, 0, 6);// mac 地址 6 字节

            LockDetailBean lockDetailBean = new LockDetailBean();
            // 状态域
            lockDetailBean.setPower(power);
            // Each 4-byte time is turned into an int by BitConverter.toInt32 from offset 0 of its
            // copied array; brand, pid and bid stay as hex text.
            lockDetailBean.setLockTime(BitConverter.toInt32(tempTimer, 0));
            lockDetailBean.setFirmwareVersion(lock_firmware_version);
            lockDetailBean.setHardwareVersion(lock_hardware_version);
            lockDetailBean.setSdkVersion(lock_sdk_version);
            lockDetailBean.setLockModel(lock_model);
            lockDetailBean.setLockBrand(BitConverter.toHexString(lockBrandTmp, ""));
            lockDetailBean.setLockStatus(lock_status);
            lockDetailBean.setLockInitTime(BitConverter.toInt32(lock_init_time_temp, 0));
            lockDetailBean.setPid(BitConverter.toHexString(pid, ""));
            lockDetailBean.setBid(BitConverter.toHexString(bid, ""));
            // The MAC comes out as six hex pairs joined by colons.
            lockDetailBean.setLockMac(BitConverter.toHexString(lock_mac, ":"));
            lockDetailCallBack.result(1, "成功", lockDetailBean);
        } else {
            lockDetailCallBack.result(300, "数据解析错误", null);
        }
    }

    /**
     * 获取锁状态的时候对返回的数据进行解析
     *
     * @param queryCmdRet
     * @param lockKeyPairCallBack
     */
    public static void parseLockStatus(String queryCmdRet, LockApiExecuteCallBack<LockKeyPair> lockKeyPairCallBack) {
        try {
            byte[] dataBytes = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(queryCmdRet, ""));
            byte[] crcBuffer = new byte[2];
            // The CRC is taken as the last two bytes wherever the reply ends, and covers every
            // byte before them.
            System.arraycopy(dataBytes, dataBytes.length - 2, crcBuffer, 0, 2);
            byte[] crcData = new byte[dataBytes.length - 2];
            System.arraycopy(dataBytes, 0, crcData, 0, dataBytes.length - 2);
            byte[] crcCode = DoorLockKit.getInstance().crc16DNP(crcData);
            if (!TextUtils.equals(BitConverter.toHexString(crcBuffer, ""), BitConverter.toHexString(crcCode, ""))) {//验证CRC是否正确
                lockKeyPairCallBack.result(100, "CRC校验错误", null);
                return;
            }
            // Needs at least 61 bytes before the CRC: lock ID is bytes 0–44 and name 45–60, any
            // further bytes before the CRC are ignored, and a shorter reply throws in arraycopy
            // and reports 200.
            byte[] lockIdBytes = new byte[45];
            System.arraycopy(dataBytes, 0, lockIdBytes, 0, 45);
            byte[] lockNameBytes = new byte[16];
            System.arraycopy(dataBytes, 45, lockNameBytes, 0, 16);
            LockKeyPair lockKeyPair = new LockKeyPair();
            lockKeyPair.setLockId(BitConverter.toHexString(lockIdBytes, ""));
            lockKeyPair.setLockName(BitConverter.toHexString(lockNameBytes, ""));
            // Success passes an empty message, unlike parseLockDetail, which passes text.
            lockKeyPairCallBack.result(1, "", lockKeyPair);
        } catch (Exception e) {
            lockKeyPairCallBack.result(200, "数据域解析错误", null);
            e.printStackTrace();
        }
    }

    /**
     * 生成随机密钥
     *
     * @return
     */
    public static String generateRandomKey() {
        // 62 characters, matching nextInt(62), so every index 0–61 is reachable and each of the 16
        // characters is uniform, about 95 bits in all.
        String randomStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(62);
            sb.append(randomStr.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 处理锁绑定时的返回指令
     *
     * @param queryCmdRet
     * @param lockKeyDataCallBack
     */
    public static void parseLockKeyData(String queryCmdRet, LockApiExecuteCallBack<LockAccountInfo> lockKeyDataCallBack) {
        try {
            byte[] dataBytes = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(queryCmdRet, ""));
            byte[] crcBuffer = new byte[2];
            System.arraycopy(dataBytes, dataBytes.length - 2, crcBuffer, 0, 2);
            byte[] crcData = new byte[dataBytes.length - 2];
            System.arraycopy(dataBytes, 0, crcData, 0, dataBytes.length - 2);
            byte[] crcCode = DoorLockKit.getInstance().crc16DNP(crcData);
            if (!TextUtils.equals(BitConverter.toHexString(crcBuffer, ""), BitConverter.toHexString(crcCode, ""))) {// 验证 CRC
                lockKeyDataCallBack.result(100, "CRC校验错误", null);
                return;
            }
            // The 34 counts the 2 CRC bytes plus the 16-byte token and 16-byte serial at the tail,
            // so the alias takes whatever length is left at the front. Example: 50 decrypted bytes
            // give alias 0–15, token 16–31, serial 32–47 and CRC 48–49. A plaintext under 34 bytes
            // makes aliasLen negative, the allocation throws, and 200 is reported.
            int aliasLen = dataBytes.length - 34;
            byte[] dataAliasBuffer = new byte[aliasLen];// 锁别名 数据
            System.arraycopy(dataBytes, 0, dataAliasBuffer, 0, aliasLen);
            byte[] dataBuffer = new byte[16];// 锁的token 16 字节
            System.arraycopy(dataBytes, aliasLen, dataBuffer, 0, 16);
            byte[] dataSnTemp = new byte[16];// 锁序列 16字节
            System.arraycopy(dataBytes, aliasLen + 16, dataSnTemp, 0, 16);
            LockAccountInfo lockInfo = new LockAccountInfo();
            // All three fields are returned as upper-case hex.
            lockInfo.setAlias(BitConverter.toHexString(dataAliasBuffer, "").toUpperCase());
            lockInfo.setToken(BitConverter.toHexString(dataBuffer, "").toUpperCase());
            lockInfo.setSerial(BitConverter.toHexString(dataSnTemp, "").toUpperCase());
            lockKeyDataCallBack.result(1, "", lockInfo);
        } catch (Exception e) {
            lockKeyDataCallBack.result(200, "数据域解析错误", null);
            e.printStackTrace();
        }
    }

    /**
     * 解密相关的方法
     *
     * @param huid
     * @param encryptSecretMsg
     * @param lockSecretCallBack
     */
    public static void decryptSecret(String huid, String encryptSecretMsg, LockApiExecuteCallBack<String> lockSecretCallBack) {
        try {
            SdkRegisgerBean sdkRegisgerBean = SdkRegisterCache.getInstance().getRegisterBean();
            // Levels 1 and 2 use one layer keyed by the bind12 key; every other level first
            // decrypts with the bind22 key and then decrypts that result with the bind12 key.
            if (sdkRegisgerBean.getLevel() == 1 || sdkRegisgerBean.getLevel() == 2) {
                // Key strings and encryptSecretMsg are passed through getBytes in the default
                // charset, not hex-decoded as the bind30 key is in BlePackageUtil.
                byte[] secret12Bytes = UserBindCache.getInstance().getBind12Key(huid).getBytes();
                byte[] secretBytes_2 = DoorLockKit.getInstance().aes10Decrypt(encryptSecretMsg.getBytes(), secret12Bytes);
                // The plaintext bytes become a String in the default charset.
                lockSecretCallBack.result(1, "成功", new String(secretBytes_2));
            } else {
                byte[] secret22Bytes = UserBindCache.getInstance().getBind22Key(huid).getBytes();
                byte[] secretBytes1 = DoorLockKit.getInstance().aes10Decrypt(encryptSecretMsg.getBytes(), secret22Bytes);
                byte[] secret12Bytes = UserBindCache.getInstance().getBind12Key(huid).getBytes();
                byte[] secretBytes2 = DoorLockKit.getInstance().aes10Decrypt(secretBytes1, secret12Bytes);
                lockSecretCallBack.result(1, "成功", new String(secretBytes2));
            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException when the registration bean or a bind
            // key is null, reports 100 with the exception's message and an empty-string result.
            lockSecretCallBack.result(100, e.getMessage(), "");
            e.printStackTrace();
        }
    }
}
