// Stand-in for a HereLink v2 door lock (platform 2), a device: played under Robolectric's Bluetooth shadows.
package locks;

import android.app.Application;

import com.calveria.common.R;
import com.calveria.common.core.http.Utils;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import app.BleCmdResultCache;
import app.SdkRegisterCache;
import app.UserBindCache;
import device.support.FeatureSwitch;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.SdkExecuteCallBack;
import lock.register.SdkRegistrar;
import link.here.iot.jni.LinkHereIot;
import server.LockCloudV2Endpoints.LockHex;
import server.StubServer;

/**
 * Test side of the HereLink v2 stack: a fresh SDK per test (its singletons outlive Robolectric's application, so the
 * start's registration is run again on this test's application), and a stand-in v2 lock under the Bluetooth shadows.
 */
public final class V2Lock {
    /** The lock's answer to an instruction; 1 is done, any other value is the lock's refusal. */
    public volatile int answer = 1;
    /** Answers with a broken CRC. */
    public volatile boolean badCrc;
    /** The lock's kept passwords by index. */
    public final java.util.Map<Integer, String> slots = new java.util.concurrent.ConcurrentHashMap<>();
    public volatile int opened;
    /** A1 exchanges the lock has run. */
    public volatile int handshakes;

    private final String mac;
    private final byte[] lockId = new byte[45];
    private final byte[] bindKey = new byte[16];
    private final android.bluetooth.BluetoothDevice device;
    private final java.util.concurrent.ExecutorService radio = java.util.concurrent.Executors.newSingleThreadExecutor();
    private final java.io.ByteArrayOutputStream rx = new java.io.ByteArrayOutputStream();
    private android.bluetooth.BluetoothGatt gatt;
    private android.bluetooth.BluetoothGattCallback appGatt;
    private android.bluetooth.BluetoothGattCharacteristic notify;
    private byte[] pending;
    private int pendingCmd;
    private byte[] seq;
    private volatile boolean advertising = true;

    /**
     * A stand-in v2 lock of the lock cloud's v2Locks row: advertises its "HL" name to the app's scans, takes the
     * app's GATT connection (service FEE0, write FEE2, notify FEE1), reassembles the 20-byte chunks into frames,
     * checks the cloud's sealed instructions, runs the A1 handshake with its bind key, answers status, keeps its
     * passwords. Not a device: just enough of one for the app's code to run.
     */
    private V2Lock(String pid) {
        JsonObject row = StubServer.store().find("v2Locks", "pid", pid);
        mac = row.get("lockMac").getAsString();
        byte[] id = pid.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, lockId, 0, id.length);
        byte[] name = (row.get("lockName").getAsString() + "0000000000000000").getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, bindKey, 0, 16);
        device = Radio.device(mac, this::connected);
        Radio.beacon(device, row.get("lockName").getAsString(), () -> advertising);
    }

    private static final java.util.List<V2Lock> LIVE = new java.util.ArrayList<>();

    /** Puts the lock of this pid in range. */
    public static V2Lock inRange(String pid) {
        V2Lock lock = new V2Lock(pid);
        LIVE.add(lock);
        return lock;
    }

    /** Stops advertising (out of range for new connections). */
    public void leave() {
        advertising = false;
    }

    private void connected(android.bluetooth.BluetoothGatt g) {
        gatt = g;
        org.robolectric.shadows.ShadowBluetoothGatt sg = shadowOf(g);
        appGatt = sg.getGattCallback();
        notify = Radio.serve(sg, app.lock.command.BleUuids.SERVICE_UUID, app.lock.command.BleUuids.WRITE_CHARACTERISTIC_UUID,
                app.lock.command.BleUuids.NOTIFY_CHARACTERISTIC_UUID, app.lock.command.BleUuids.CLIENT_CONFIG_UUID);
        final android.bluetooth.BluetoothGattCallback appCb = appGatt;
        sg.setGattCallback(new android.bluetooth.BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(android.bluetooth.BluetoothGatt gatt, int status) {
                appCb.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattDescriptor d, int status) {
                appCb.onDescriptorWrite(gatt, d, status);
            }

            @Override
            public void onCharacteristicWrite(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattCharacteristic c, int status) {
                final byte[] chunk = c.getValue().clone();
                radio.execute(() -> {
                    appCb.onCharacteristicWrite(gatt, c, android.bluetooth.BluetoothGatt.GATT_SUCCESS);
                    receive(chunk);
                });
            }
        });
        radio.execute(() -> appCb.onConnectionStateChange(g, android.bluetooth.BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED));
    }

    // ---------------------------------------------------------------- frames

    private void receive(byte[] chunk) {
        if (chunk.length >= 2 && (chunk[0] & 0xFF) == 0x55 && (chunk[1] & 0xFF) == 0xAA) {
            rx.reset();
        }
        rx.write(chunk, 0, chunk.length);
        byte[] frame = rx.toByteArray();
        if (frame.length < 4 || frame.length < (frame[3] & 0xFF) + 6) {
            return;
        }
        rx.reset();
        byte[] body = java.util.Arrays.copyOf(frame, frame.length - 2);
        if (!java.util.Arrays.equals(LinkHereIot.crc16DNP(body), java.util.Arrays.copyOfRange(frame, frame.length - 2, frame.length))) {
            reply(frame[2], 0x02, new byte[0]);
            return;
        }
        handle(frame[2] & 0xFF, java.util.Arrays.copyOfRange(frame, 4, 4 + (frame[3] & 0xFF)));
    }

    /** AES2 layer: cmd | fields | CRC16; null when the CRC is wrong. */
    private static byte[] open(byte[] sealed) {
        byte[] plain = LinkHereIot.aesDecrypt2(sealed);
        byte[] body = java.util.Arrays.copyOf(plain, plain.length - 2);
        return java.util.Arrays.equals(LinkHereIot.crc16DNP(body), java.util.Arrays.copyOfRange(plain, plain.length - 2, plain.length)) ? body : null;
    }

    private static byte[] seal(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        byte[] body = out.toByteArray();
        byte[] crc = LinkHereIot.crc16DNP(body);
        out.write(crc, 0, 2);
        return LinkHereIot.aesEncrypt2(out.toByteArray());
    }

    /**
     * A sealed instruction runs at once, except an open (71) and a password to keep (73): for those the lock first
     * asks for the A1 exchange, whose answer proves the bind key and hands over the password, never sent to the cloud.
     */
    private void handle(int cmd, byte[] data) {
        if (cmd == 0xA1) {
            handshake(data);
            return;
        }
        byte[] ins = open(data);
        if (ins == null || (ins[0] & 0xFF) != cmd) {
            reply((byte) cmd, 0x02, new byte[0]);
            return;
        }
        byte[] serial = java.util.Arrays.copyOfRange(ins, 1, 7);
        byte[] payload = java.util.Arrays.copyOfRange(ins, 7, ins.length);
        if (cmd == 0x31) {
            reply((byte) cmd, 0x01, seal(lockId, bindKey));
        } else if (cmd == 0x71 || cmd == 0x73) {
            pending = serial;
            pendingCmd = cmd;
            seq = new byte[2];
            new java.util.Random().nextBytes(seq);
            reply((byte) 0xA1, 0x01, seal(new byte[]{(byte) 0xA1}, seq, new byte[]{0}));
        } else {
            int result = answer;
            if (result == 1 && cmd == 0x74) {
                if (payload.length == 1) {
                    slots.remove(payload[0] & 0xFF);
                } else {
                    slots.values().remove(new String(payload, java.nio.charset.StandardCharsets.US_ASCII));
                }
            }
            reply((byte) cmd, result, seal(new byte[]{(byte) cmd, (byte) result}, serial));
        }
    }

    private void handshake(byte[] data) {
        byte[] a1 = open(data);
        byte[] serial = pending;
        pending = null;
        if (a1 == null || serial == null) {
            reply((byte) 0xA1, 0x02, new byte[0]);
            return;
        }
        handshakes++;
        int cmd = pendingCmd;
        int result;
        byte[] proof = null;
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(bindKey, "AES"));
            proof = c.doFinal(java.util.Arrays.copyOfRange(a1, 1, a1.length));
            result = proof.length >= (cmd == 0x73 ? 8 : 2) && proof[0] == seq[0] && proof[1] == seq[1] ? answer : 0x03;
        } catch (Exception e) {
            result = 0x03;
        }
        if (result == 1 && cmd == 0x73) {
            slots.put(slots.size() + 1, LockHex.hex(java.util.Arrays.copyOfRange(proof, 2, proof.length)).replaceAll("F+$", ""));
        } else if (result == 1) {
            opened++;
        }
        reply((byte) cmd, result, seal(new byte[]{(byte) cmd, (byte) result}, serial));
    }

    /** 55AA | type | status | len | data | CRC16, sent as 20-byte notifications. */
    private void reply(byte type, int status, byte[] data) {
        byte[] frame = new byte[7 + data.length];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = type;
        frame[3] = (byte) status;
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 5, data.length);
        byte[] crc = LinkHereIot.crc16DNP(java.util.Arrays.copyOf(frame, frame.length - 2));
        frame[frame.length - 2] = crc[0];
        frame[frame.length - 1] = (byte) (crc[1] ^ (badCrc ? 0xFF : 0));
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(java.util.Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            appGatt.onCharacteristicChanged(gatt, notify);
        }
    }

    public static final String MAC = "AA:BB:CC:DD:EE:20";

    /** Puts a v2 lock of seed-lockv2.json in p1's room 9101 of the SaaS lock list (L10, held by nobody in the lock cloud; L9 is seeded there). */
    public static void inRoom(String pid, String name) {
        JsonObject lock = StubServer.store().find("v2Locks", "pid", pid);
        JsonObject row = new JsonObject();
        row.addProperty("tdId", pid);
        row.addProperty("lockid", pid);
        row.addProperty("roomId", "9101");
        row.addProperty("tdName", name);
        row.addProperty("addr", "Xujiahui Garden 1-101");
        row.addProperty("lockModel", "07");
        row.addProperty("lockType", "ble");
        row.addProperty("keyboardAble", true);
        row.addProperty("cardKey", "2");
        row.addProperty("lockmac", lock.get("lockMac").getAsString());
        row.addProperty("platformType", "2");
        row.addProperty("areaType", "3");
        StubServer.store().add("locks", row);
        JsonObject right = new JsonObject();
        right.addProperty("id", 90 + StubServer.store().rows("lockPrivileges").size());
        right.addProperty("tdId", pid);
        right.addProperty("personId", "p1");
        right.addProperty("roomId", "9101");
        right.addProperty("major", true);
        right.addProperty("startTime", "2026-01-01 00:00:00");
        right.addProperty("endTime", "2027-12-31 00:00:00");
        StubServer.store().add("lockPrivileges", right);
    }

    /** Drops the SDK state a previous test left and registers as the program's start does. */
    public static void freshSdk() {
        try {
            java.lang.reflect.Field f = HereLinkManager.class.getDeclaredField("hereLinkManager");
            f.setAccessible(true);
            f.set(null, null);
            java.lang.reflect.Method m = HereLinkManager.class.getDeclaredMethod("setCacheLockMac", Application.class, boolean.class);
            m.setAccessible(true);
            m.invoke(HereLinkManager.getInstance(), RuntimeEnvironment.getApplication(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (V2Lock v : LIVE) {
            v.leave();
        }
        LIVE.clear();
        lock.exec.LockTaskManager old = lock.exec.LockTaskManager.instance;
        if (old != null) {
            for (String mac : new java.util.ArrayList<>(old.threadsByMac.keySet())) {
                old.stopLock(mac);
            }
        }
        lock.exec.LockTaskManager.instance = null;
        SdkRegistrar.instance = null;
        SdkRegisterCache.INSTANCE = null;
        UserBindCache.INSTANCE = null;
        BleCmdResultCache.INSTANCE = null;
        FeatureSwitch.setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        HereLinkManager.getInstance().sdkResgister(app, app.getString(R.string.herelink_business_key), app.getString(R.string.herelink_bid), true,
                Utils.getIp(), "", Utils.getIp(), new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String msg) {
                    }
                });
    }
}
