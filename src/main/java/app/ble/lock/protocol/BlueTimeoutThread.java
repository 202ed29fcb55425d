/*
 * Waits out BleManager's Bluetooth timeout in one-second steps, then reports e_1002 through
 * onResult unless it is interrupted first.
 */
package app.ble.lock.protocol;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

public class BlueTimeoutThread extends Thread {
    public final BaseLockConnection connection;
    public final long startTime;

    public BlueTimeoutThread(BaseLockConnection connection, long startTime) {
        this.connection = connection;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            long elapsedSeconds = 0;
            // Elapsed time is measured before each sleep. With a 10 s timeout, the last check
            // reads 10 after about 11 s, and the report follows. This loop never checks the
            // connection state.
            while (BleManager.getInstance().getBlueTimeOut() > elapsedSeconds) {
                elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                System.out.println("等待：" + elapsedSeconds + "s");
                Thread.sleep(1000);
            }
            connection.onResult(LockResultStatus.status.e_1002.getCode(), LockResultStatus.status.e_1002.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
