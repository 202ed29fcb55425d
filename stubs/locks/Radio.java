// Stand-in plumbing shared by the stand-in door locks (devices): Bluetooth LE under Robolectric's shadows.
package locks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

final class Radio {
    private Radio() {
    }

    /** Bluetooth LE on, with the permissions the app asks for granted. */
    static BluetoothAdapter on() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The lock's device, whose GATT connections go to onConnect. */
    static BluetoothDevice device(String mac, ShadowBluetoothDevice.BluetoothGattConnectionInterceptor onConnect) {
        BluetoothDevice device = on().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(onConnect);
        return device;
    }

    /** Advertises the device under this name to the app's scans every 300 ms while advertising says so. */
    static void beacon(BluetoothDevice device, String name, BooleanSupplier advertising) {
        shadowOf(device).setName(name);
        BluetoothAdapter adapter = on();
        Thread beacon = new Thread(() -> {
            while (advertising.getAsBoolean()) {
                try {
                    Thread.sleep(300);
                    for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                        cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(device, name));
                    }
                } catch (java.util.ConcurrentModificationException e) {
                    // a scan started on another thread while the scanner's list was read: this advert is missed, the next is heard
                } catch (Exception e) {
                    return;
                }
            }
        }, name + "-beacon");
        beacon.setDaemon(true);
        beacon.start();
    }

    private static ScanResult advert(BluetoothDevice device, String name) throws ReflectiveOperationException {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] ad = new byte[5 + n.length];
        ad[0] = 2;
        ad[1] = 1;
        ad[2] = 6;
        ad[3] = (byte) (n.length + 1);
        ad[4] = 9;
        System.arraycopy(n, 0, ad, 5, n.length);
        java.lang.reflect.Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        return new ScanResult(device, (ScanRecord) parse.invoke(null, ad), -50, System.nanoTime());
    }

    /** Offers the lock's service with its write and notify characteristics; returns the notify one (with its cccd). */
    static BluetoothGattCharacteristic serve(ShadowBluetoothGatt sg, UUID serviceUuid, UUID writeUuid, UUID notifyUuid, UUID cccdUuid) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(cccdUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        sg.addDiscoverableService(service);
        return notify;
    }
}
