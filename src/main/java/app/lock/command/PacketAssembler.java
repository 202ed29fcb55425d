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
            // Every 5555AA is turned back into 55AA before the header check.
            if(hex.contains("5555AA")){
                //把5555AA全部转换为55AA
                hex = hex.replace("5555AA","55AA");
                Log.d("BTRead", "收到了5555AA更新data数据："+hex);
            }
            //判断头部格式是否是55AA
            if (hex.startsWith("55AA", 0)) {
                // 清空字符缓存
                buffer.delete(0, buffer.length());
                // 获得返回数据帧总长度
                String dataLen = hex.substring(8, 10);
                //总长度=数据长度 + 帧头2字节 + 命令码1字节 + 状态码1字节 + 长度1字节 + crc 2字节
                expectedLength = Integer.parseInt(dataLen, 16) + 7 ;
            } else {
                // Chunks without a header are dropped until a frame has started.
                if (buffer.length() == 0) {
                    return;
                }
            }
            // 添加到缓存里面
            buffer.append(hex);
            // 查看是否能组成完整的返回数据
            if (expectedLength <= buffer.length() / 2) {
                byte[] newData = BitConverter.fromHexString(buffer.toString(), "");
                // 截取完整长度的数据帧
                byte[] realData = new byte[expectedLength];
                System.arraycopy(newData, 0, realData, 0, expectedLength);
                message.obj = BitConverter.toHexString(realData, "");
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Malformed or too-short input is logged and otherwise ignored.
            e.printStackTrace();
        }
    }
}
