/*
 * Rebuilds lock response frames from BLE notification chunks. A chunk starting with 55AA begins a
 * frame and sets its expected byte length, and later chunks are appended as hex. Once the
 * unescaped buffer is long enough, the frame is posted to the handler as message 1 with its hex in
 * obj.
 */
package app.lock.command;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import link.here.btprotocol.utils.BitConverter;

/**
 * <p>
 * 门锁数据解析
 */

public class PacketAssembler {
    public StringBuffer buffer;
    public Handler handler;
    /**
     * Total frame bytes, equal to the length byte plus 7, taken from the latest start chunk.
     */
    public int expectedLength;

    public PacketAssembler( Handler handler) {
        this.buffer = new StringBuffer();
        this.expectedLength = 0;
        this.handler = handler;
    }

    public void onData(BluetoothGattCharacteristic characteristic) {
        try {
            String hex = BitConverter.toHexString(characteristic.getValue(), "").toUpperCase();
            Message message = new Message();
            // Every 5555AA is turned back into 55AA on the whole buffered frame, byte-aligned.
            if(hex.contains("5555AA")){
                Log.d("BTRead", "收到了5555AA更新data数据："+hex);
            }
            //判断头部格式是否是55AA（上一块以55结尾时，55AA是转义的后半部分）
            if (hex.startsWith("55AA", 0) && !buffer.toString().endsWith("55")) {
                // 清空字符缓存
                buffer.delete(0, buffer.length());
                // 获得返回数据帧总长度
                String dataLen = unescape(hex).substring(8, 10);
                //总长度=数据长度 + 帧头2字节 + 命令码1字节 + 状态码1字节 + 长度1字节 + crc 2字节
                expectedLength = Integer.parseInt(dataLen, 16) + 7 ;
            } else {
                // A chunk that neither starts a frame nor continues a buffered one is discarded.
                if (buffer.length() == 0) {
                    return;
                }
            }
            // 添加到缓存里面
            buffer.append(hex);
            // 查看是否能组成完整的返回数据
            //把5555AA全部转换为55AA
            String frame = unescape(buffer.toString());
            // For example, a length byte of 03 gives 10 expected bytes. The length byte is byte 4
            // of the unescaped start chunk, so that chunk must hold at least five bytes. Bytes
            // beyond the expected length are discarded when the buffer is cleared.
            if (expectedLength <= frame.length() / 2) {
                byte[] newData = BitConverter.fromHexString(frame, "");
                // 截取完整长度的数据帧
                byte[] realData = new byte[expectedLength];
                System.arraycopy(newData, 0, realData, 0, expectedLength);
                message.obj = BitConverter.toHexString(realData, "");
                message.what = 1;
                handler.sendMessage(message);
                buffer.delete(0, buffer.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks in two-character steps so a match is only taken on a byte boundary: AA5555AA01 becomes
     * AA55AA01, while A5555AA0 stays unchanged.
     */
    private static String unescape(String hex) {
        StringBuilder out = new StringBuilder(hex.length());
        int i = 0;
        while (i < hex.length()) {
            if (hex.startsWith("5555AA", i)) {
                out.append("55AA");
                i += 6;
            } else {
                out.append(hex, i, Math.min(i + 2, hex.length()));
                i += 2;
            }
        }
        return out.toString();
    }
}
