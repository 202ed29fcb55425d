/*
 * Watches a connectTimeout attempt for up to 120 s and checks each second whether BleManager holds
 * a connected manager for the lock. It reports e_1003 through onResult when the lock is not
 * connected after 15 s. It reports e_1002 when all 120 s pass.
 */
package app.ble.lock.protocol;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.utils.LockResultStatus;

public class ConnectTimeoutThread extends Thread {
    public final BaseLockConnection connection;
	public final long startTime;

	public ConnectTimeoutThread(BaseLockConnection connection, long startTime) {
		this.connection = connection;
        this.startTime = startTime;
	}

	@Override
	public void run() {
		long elapsedSeconds = 0;
		try {
			while (120 > elapsedSeconds) {
                elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                System.out.println("等待：" + elapsedSeconds + "s");
                Thread.sleep(1000);
                // This check uses the elapsed value taken before the sleep. If the lock is still
                // unconnected when that value reads 16, about 17 s after start, e_1003 is sent and
                // the thread ends without reaching the 120 s report.
                if (!BleManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(BaseLockConnection.getMacAddress(connection))
                        || BleManager.getInstance().bluetoothLeConnenctManagerMap.get(BaseLockConnection.getMacAddress(connection)).getStatus()
                        != EnumDeviceStatus.CONNECT_CONNECTED) {
                    if (15 < elapsedSeconds) {
                        connection.onResult(LockResultStatus.status.e_1003.getCode(), LockResultStatus.status.e_1003.getMessage());
                        return;
                    }
                }
            }
            if (120 <= elapsedSeconds) {
                connection.onResult(LockResultStatus.status.e_1002.getCode(), LockResultStatus.status.e_1002.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
