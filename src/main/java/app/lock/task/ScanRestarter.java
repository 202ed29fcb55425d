/*
 * Restarts BLE scanning on its own thread, pausing 400 ms between stop and start; an interrupt
 * during the pause skips startScan and is only printed.
 */
package app.lock.task;

import com.melvotro.bleprotocol.BleManager;

public class ScanRestarter extends Thread {
    public final BleManager manager;

    public ScanRestarter(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            this.manager.stopScan();
            Thread.sleep(400L);
            this.manager.startScan();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
