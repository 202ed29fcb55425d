/*
 * Drives the shared HereLinkManager singleton from Bluetooth adapter state changes. When the
 * adapter turns on, it loads the stored MAC addresses into the manager's user lock list and starts
 * scanning. When it turns off, it stops scanning, closes all locks and clears the scanned MAC map.
 * Other actions and intermediate states such as turning on or turning off are ignored.
 */
package link.here.btprotocol.core.broadcast;

import app.model.StringPair;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

public class HereLinkV2BTStateBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "HereLinkV2StateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Falls back to 0 when the extra is absent. Since 0 matches neither STATE_ON nor
                // STATE_OFF, such an intent does nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "蓝牙已经打开.");
                        // Auto-connect is switched off in both branches before scanning starts or
                        // stops.
                        HereLinkManager.getInstance().setAutoConncet(false);
                        // Only the first element of each stored pair is added. Nothing here clears
                        // the user lock list first, so each STATE_ON appends to whatever it
                        // already holds.
                        for (StringPair stringPair : SDKDataUtilStore.getMacAddress()) {
                            HereLinkManager.getInstance().getUserLockMac().add(stringPair.getFirst());
                        }
                        HereLinkManager.getInstance().startScan();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "蓝牙已经关闭.");
                        HereLinkManager.getInstance().setAutoConncet(false);
                        HereLinkManager.getInstance().stopScan();
                        HereLinkManager.getInstance().lockClosesAll();
                        // The scan map is cleared after the locks are closed, so the next STATE_ON
                        // starts from an empty scan result.
                        HereLinkManager.getInstance().getScanLockMacMaps().clear();

                        break;
                    default:
                        break;
                }
                break;
        }
    }


}
