// Stand-in for a HereLink v1 door lock (models 07/08), a device: played under Robolectric's Bluetooth shadows.
package locks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.calveria.common.R;
import com.google.gson.JsonObject;
import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.utils.HereLinkV1IotCloudStatus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ble.gatt.BleUuids;
import app.ble.lock.protocol.BaseLockConnection;
import app.ble.lock.protocol.Crc16Util;
import server.Store;
import server.StubServer;

/**
 * A stand-in HereLink v1 lock (models 07/08) under Robolectric's Bluetooth shadows: advertises an "HL" name to the
 * app's scans, takes the GATT connection (service FEE0, write FEE2, notify FEE1), joins the 20-byte writes into
 * 554E|01|cmd|len|data|CRC frames, checks the CRC as Crc16Util computes it, and answers 554E|result|len|data|CRC:
 * 1 with its battery level as data, or an error code (0xFA bad CRC, 0xE0 bad frame, 28/22 password there/missing).
 * An open (01) takes only an open command the cloud (the server stand-in's open) issued for this lock, once.
 * Not a device: just enough of one for the app's code to run.
 */
public final class V1Lock {
    /** The result the lock gives an open: 1 opens, any other value is its refusal. */
    public volatile int answer = 1;
    /** Answers with a broken CRC. */
    public volatile boolean badCrc;
    /** Takes frames and answers nothing. */
    public volatile boolean silent;
    public volatile int battery = 76;
    public volatile int opened;
    public final List<String> passwords = new CopyOnWriteArrayList<>();
    public final List<String> frames = new CopyOnWriteArrayList<>();

    private final String mac;
    private final BluetoothDevice device;
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback appGatt;
    private BluetoothGattCharacteristic notify;
    private volatile boolean advertising = true;

    private V1Lock(String mac, String name) {
        this.mac = mac;
        Radio.on();
        freshSdk(RuntimeEnvironment.getApplication());
        device = Radio.device(mac, this::connected);
        Radio.beacon(device, name, () -> advertising);
    }

    /** Puts a v1 lock with this MAC in range. */
    public static V1Lock inRange(String mac) {
        return new V1Lock(mac, "HL-V1-" + mac.substring(mac.length() - 2));
    }

    public void leave() {
        advertising = false;
    }

    /** The SDK's state outlives Robolectric's application: start it again as the program's start does. */
    private static void freshSdk(Application app) {
        if (BaseLockConnection.timeoutThread != null) {
            BaseLockConnection.timeoutThread.interrupt();
        }
        if (BaseLockConnection.listenerThread != null) {
            BaseLockConnection.listenerThread.interrupt();
        }
        BaseLockConnection.lastConnectTime = 0;
        HereLinkV1IotCloudStatus.setServerAlive(true);
        BleManager.bleManager = null;
        BleManager.getInstance().init(app, app.getString(R.string.herelink_v1_app_private_key), app.getString(R.string.herelink_v1_app_sign_key));
    }

    private void connected(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt sg = shadowOf(g);
        appGatt = sg.getGattCallback();
        notify = Radio.serve(sg, BleUuids.serviceUuid, BleUuids.writeUuid, BleUuids.notifyUuid, BleUuids.descriptorUuid);
        final BluetoothGattCallback appCb = appGatt;
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                appCb.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                final byte[] chunk = c.getValue().clone();
                radio.execute(() -> {
                    appCb.onCharacteristicWrite(gatt, c, BluetoothGatt.GATT_SUCCESS);
                    receive(chunk);
                });
            }
        });
        radio.execute(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            appCb.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    private void receive(byte[] chunk) {
        if (chunk.length >= 2 && (chunk[0] & 0xFF) == 0x55 && (chunk[1] & 0xFF) == 0x4E) {
            rx.reset();
        }
        rx.write(chunk, 0, chunk.length);
        byte[] frame = rx.toByteArray();
        if (frame.length < 5 || frame.length < (frame[4] & 0xFF) + 7) {
            return;
        }
        rx.reset();
        frames.add(hex(frame));
        if (silent) {
            return;
        }
        if (frame.length != (frame[4] & 0xFF) + 7 || frame[2] != 1) {
            reply(0xE0, new byte[0]);
            return;
        }
        if (!Arrays.equals(Crc16Util.crc16(Arrays.copyOf(frame, frame.length - 2)), Arrays.copyOfRange(frame, frame.length - 2, frame.length))) {
            reply(0xFA, new byte[0]);
            return;
        }
        String data = new String(Arrays.copyOfRange(frame, 5, frame.length - 2), StandardCharsets.ISO_8859_1);
        int result;
        switch (frame[3]) {
            case 0x01:
                result = issued(hex(Arrays.copyOfRange(frame, 5, frame.length - 2))) ? answer : 22;
                if (result == 1) {
                    opened++;
                }
                break;
            case 0x02:
                result = passwords.contains(data) ? 28 : 1;
                if (result == 1) {
                    passwords.add(data);
                }
                break;
            case 0x03:
                result = passwords.remove(data) ? 1 : 22;
                break;
            default:
                result = 0xE0;
        }
        reply(result, result == 1 ? new byte[]{(byte) battery} : new byte[0]);
    }

    /** Whether the cloud issued this open command for this lock (an open log's command not taken yet); takes it. */
    private boolean issued(String command) {
        for (JsonObject log : StubServer.store().rows("lockLogs")) {
            JsonObject lock = StubServer.store().find("locks", "tdId", Store.str(log, "tdId"));
            if (command.equals(Store.str(log, "openCommand")) && !log.has("commandTaken")
                    && lock != null && mac.equalsIgnoreCase(Store.str(lock, "lockmac"))) {
                log.addProperty("commandTaken", true);
                return true;
            }
        }
        return false;
    }

    /** 554E | result | len | data | CRC16 (low byte first), sent as 20-byte notifications. */
    private void reply(int result, byte[] data) {
        byte[] frame = new byte[6 + data.length];
        frame[0] = 0x55;
        frame[1] = 0x4E;
        frame[2] = (byte) result;
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 4, data.length);
        byte[] crc = Crc16Util.crc16(Arrays.copyOf(frame, frame.length - 2));
        frame[frame.length - 2] = crc[0];
        frame[frame.length - 1] = (byte) (crc[1] ^ (badCrc ? 0xFF : 0));
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            appGatt.onCharacteristicChanged(gatt, notify);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }
}
