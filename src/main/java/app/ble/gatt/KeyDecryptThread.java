package app.ble.gatt;

import app.ble.lock.protocol.LockPacketBuilder;
import app.lock.frame.CmdResult;
import app.lock.frame.FrameParser;
import app.lock.util.HexUtil;

import com.melvotro.bleprotocol.core.utils.LockResultStatus;

/** 第 2 层:取设备响应中的 4 字节,与口令组包后写回门锁 */
public class KeyDecryptThread extends Thread {
    public final KeyExchangeListener exchangeListener;
    public final CmdResult response;

    public KeyDecryptThread(KeyExchangeListener exchangeListener, CmdResult response) {
        this.exchangeListener = exchangeListener;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // There is a 200 ms pause before the second packet goes back to the lock.
            Thread.sleep(200L);
            byte[] responseBytes = HexUtil.fromHexStringStripping(((FrameParser) response.getData()).data, "");
            byte[] timestampBytes = new byte[4];
            // Bytes 2..5 of the response data become the timestamp. Data shorter than 6 bytes
            // throws, and the caller is told below.
            System.arraycopy(responseBytes, 2, timestampBytes, 0, 4);
            String timeStamp = HexUtil.toHexString(timestampBytes, "");
            String keyData = LockPacketBuilder.buildEncryptedPacket(timeStamp, exchangeListener.secretKey).toHexString();
            byte[] data = HexUtil.fromHexString(keyData);
            exchangeListener.connection.write(data, new KeyResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            // No second packet goes to the lock, so the caller is told here.
            if (exchangeListener.callback != null) {
                exchangeListener.callback.result(LockResultStatus.status.e_300.getCode(), LockResultStatus.status.e_300.getMessage());
            }
        }
    }
}
