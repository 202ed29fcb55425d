/*
 * Status callback on the connectTimeout path that turns a CONNECT_CONNECTED event for the lock's
 * MAC address into a call to onConnected.
 */
package app.ble.lock.protocol;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.core.EnumDeviceStatus;
import com.melvotro.bleprotocol.core.listener.OnRealTimeDeviceStatusListener;

public class ReconnectStatusListener implements OnRealTimeDeviceStatusListener {
    public final ReconnectWatchThread watchThread;

    public ReconnectStatusListener(ReconnectWatchThread watchThread) {
        this.watchThread = watchThread;
    }

    @Override
    public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus deviceStatus) {
        if (TextUtils.equals(device.getAddress(), BaseLockConnection.getMacAddress(watchThread.connection))) {
            if (deviceStatus == EnumDeviceStatus.CONNECT_CONNECTED) {
                // It removes itself before calling onConnected, so a later connected event for the
                // same address does not call onConnected again through this listener.
                BleManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(this);
                watchThread.connection.onConnected();
            }
        }
    }
}
