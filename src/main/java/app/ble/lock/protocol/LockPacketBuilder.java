/*
 * Builds framed lock commands. Each frame gets a command, a one-byte data length, a hex data field
 * and a CRC over the frame built so far. Plain frames carry caller data. Signing-request frames
 * carry the app sign key under CMD_0D. CMD_0E frames carry a signature, an inner command and an
 * inner CRC.
 */
package app.ble.lock.protocol;

import android.util.Log;

import app.lock.frame.FrameBuilder;
import app.lock.util.HexUtil;
import ble.lock.LockDataCodec;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.EnumCmd;

public class LockPacketBuilder {

    public static FrameBuilder buildPacket(String cmd, String hexData){
        FrameBuilder frame = new FrameBuilder();
        frame.setCmd(cmd);
        // The length is the byte count of the hex data, cast to one byte. For example, "0102AB"
        // gives 3, while 300 bytes would wrap to 44.
        frame.setDataLength(HexUtil.byteToHex((byte) (hexData.length()/2)));
        frame.setDataStr(hexData);
        // 组合指令CRC校验值
        frame.setCrc(HexUtil.toHexString(Crc16Util.crc16(HexUtil.fromHexStringStripping(frame.toHexString(), "")), "").toUpperCase());
        Log.d("DataUtil.class", "整包数据： " + frame.toHexString());
        return frame;
    }

    /**
     * 生成BLE加密数据包
     *
     * @param clearText 明文
     * @param cmd 指令
     * @return FrameBuilder
     */
    public static FrameBuilder buildEncryptedPacket(String clearText,String cmd){
        FrameBuilder frame = new FrameBuilder();
        frame.setCmd(EnumCmd.CMD_0E.getCmd());
        // The caller's cmd goes inside the data field, while the frame itself always uses CMD_0E.
        String encrypt = encryptData(clearText,cmd);
        frame.setDataLength(HexUtil.byteToHex((byte) (encrypt.length()/2)));
        frame.setDataStr(encrypt);
        // 组合指令CRC校验值
        frame.setCrc(HexUtil.toHexString(Crc16Util.crc16(HexUtil.fromHexStringStripping(frame.toHexString(), "")), "").toUpperCase());
        Log.d("DataUtil.class", "整包数据： " + frame.toHexString());
        return frame;
    }

    /**
     * 加密数据
     *
     * @param clearText 明文
     * @param cmd 指令
     * @return 密文
     */
    public static String encryptData(String clearText,String cmd) {
        StringBuilder  sb = new StringBuilder();
        try {
            String signature = LockDataCodec.sign(clearText, BleManager.getInstance().getAppPrivateKey());
            System.out.println(signature);
            sb.append(signature);
            sb.append(cmd);
            // The inner CRC covers the signature and command hex. Any failure here is rethrown as
            // IllegalStateException, so no partial data field is ever returned.
            sb.append(HexUtil.toHexString(Crc16Util.crc16(HexUtil.fromHexStringStripping(sb.toString(), "")), ""));
            System.out.println("离线数据域明文：" +sb.toString().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("encryptData failed", e);
        }
        return sb.toString();
    }

    /**
     * 生成BLE签名请求数据包
     *
     * @return FrameBuilder
     */
    public static FrameBuilder buildSignPacket(){
        FrameBuilder frame = new FrameBuilder();
        frame.setCmd(EnumCmd.CMD_0D.getCmd());
        frame.setDataLength(HexUtil.byteToHex((byte) (BleManager.getInstance().getAppSignKey().length() /2)));
        frame.setDataStr(BleManager.getInstance().getAppSignKey());
        // 组合指令CRC校验值
        frame.setCrc(HexUtil.toHexString(Crc16Util.crc16(HexUtil.fromHexStringStripping(frame.toHexString(), "")), "").toUpperCase());
        Log.d("DataUtil.class", "整包数据： " + frame.toHexString());
        return frame;
    }
}
