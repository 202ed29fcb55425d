package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

import app.lock.util.HexUtil;

/**
 * BLE 响应数据组装器
 *
 * <p>设备返回的数据可能需要多个 BLE notification 包拼合，
 * 根据帧头 "55 4E" 识别新帧起始,从长度字段判断是否收齐。
 */
public class ResponseAssembler {

    /** 暂存已到达的 hex 字符串(无分隔符) */
    public StringBuffer buffer = new StringBuffer();

    /** 当前帧期望的总字节数 */
    public int length = 0;

    /** 组装完成后通过该 Handler 发送完整响应 */
    public Handler handler;

    public ResponseAssembler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 收到新的 BLE notification 片段时调用
     *
     * @param characteristic BLE 特征值(包含当前片段的 byte[] 数据)
     */
    public void handleNotification(BluetoothGattCharacteristic characteristic) {
        try {
            String msg = HexUtil.toHexString(characteristic.getValue(), "")
                    .toUpperCase();

            // A fragment shorter than 2 bytes makes substring throw, and the catch below drops it
            // silently.
            if (msg.substring(0, 4).equals("554E")) {
                // "55 4E" 帧头 → 新帧到达
                // 第 4 字节(hex 字符索引 6-7)为数据长度，再加 6 = 总字节数
                length = Integer.parseInt(msg.substring(6, 8), 16) + 6;
                // 清空旧数据，开始收集新帧
                buffer.delete(0, buffer.length());
            } else {
                // 非帧头片段：buffer 非空才追加(忽略孤立的续帧)
                if (buffer.length() == 0) {
                    // A continuation fragment that arrives before any header is discarded.
                    return;
                }
            }

            buffer.append(msg);

            // buffer 中 hex 字符数 / 2 = 字节数，判断是否收齐
            if (length <= buffer.length() / 2) {
                byte[] bytes = HexUtil.fromHexStringStripping(buffer.toString(), "");
                byte[] frame = new byte[length];
                System.arraycopy(bytes, 0, frame, 0, length);

                Message message = new Message();
                message.obj = HexUtil.toHexString(frame, "");
                message.what = 1; // 1 = 收到完整响应
                handler.sendMessage(message);
                // 已发送完整帧，清空缓存
                buffer.delete(0, buffer.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
