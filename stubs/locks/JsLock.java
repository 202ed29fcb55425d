// Stand-in for a JS door lock (models 04 and 06 with its secure element), a device: played under Robolectric's Bluetooth shadows.
package locks;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jalsavel.lockprotocol.BleLockConnector;

/**
 * A stand-in JS lock (model 04) under Robolectric's Bluetooth shadows, speaking the framing BleLockConnector
 * writes: length (2 bytes LE) | command id (2 bytes LE) | KLV items (key, 2-byte LE length, value), in 20-byte writes
 * on FFF2, answers on FFF1 with the same command id. Open (3) checks the token in KLV 2 against its own and answers
 * KLV 3 result (0 or 2 = invalid key) and KLV 4 remaining opens; the log (17) gives its newest records in KLV 3;
 * password sync (0x0A) applies the server's command (a password set or deleted) and answers a cipher in KLV 4; power
 * (14) gives KLV 1 percent. With a secure element (06): challenge (32, of the asked length), SE UID (33); open and card
 * binding (24) need the app's certificate signed by the platform and its signature of the challenge, a sync that sets
 * a password needs the platform's APDU (signature of SE UID, challenge and command); a deletion, which grants no
 * access, is taken without it, as the app's delete path (the 04 sync) sends it.
 * Not a device: just enough of one for the app's code to run.
 */
public final class JsLock {
    public volatile byte[] token;
    public volatile boolean silent;
    public volatile int battery = 80;
    public volatile int opened;
    /** For a lock with a secure element (06): the platform's SM2 private key, whose public key the lock trusts. */
    public volatile String platformKey;
    private volatile byte[] challenge;
    /** Runs when a password sync arrives, before the lock answers. */
    public volatile Runnable onSync;
    public final List<String> logs = new CopyOnWriteArrayList<>();
    public final List<String> synced = new CopyOnWriteArrayList<>();
    /** The passwords the synced commands set (SPWD:value) and did not delete (DPWD:value). */
    public final List<String> passwords = new CopyOnWriteArrayList<>();
    /** Card commands (24) taken. */
    public final List<String> cards = new CopyOnWriteArrayList<>();
    private final byte[] seUid;
    public final List<Integer> commands = new CopyOnWriteArrayList<>();

    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback appGatt;
    private BluetoothGattCharacteristic notify;

    private JsLock(String mac, String token) {
        this.token = token.getBytes(StandardCharsets.UTF_8);
        seUid = bytes("5E" + mac.replace(":", ""));
        Radio.device(mac, this::connected);
        logs.add("0100000001");
        logs.add("0100000002");
    }

    /** Puts a JS lock with this MAC in range, opening for this token. */
    public static JsLock inRange(String mac, String token) {
        return new JsLock(mac, token);
    }

    private void connected(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt sg = shadowOf(g);
        appGatt = sg.getGattCallback();
        notify = Radio.serve(sg, BleLockConnector.SERVICE_UUID, BleLockConnector.WRITE_UUID, BleLockConnector.NOTIFY_UUID, BleLockConnector.CCCD_UUID);
        final BluetoothGattDescriptor cccd = notify.getDescriptor(BleLockConnector.CCCD_UUID);
        final BluetoothGattCallback appCb = appGatt;
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                appCb.onServicesDiscovered(gatt, status);
                radio.execute(() -> appCb.onDescriptorWrite(gatt, cccd, BluetoothGatt.GATT_SUCCESS));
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
        radio.execute(() -> appCb.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    private void receive(byte[] chunk) {
        rx.write(chunk, 0, chunk.length);
        byte[] frame = rx.toByteArray();
        if (frame.length < 2 || frame.length < u16(frame, 0) + 2) {
            return;
        }
        rx.reset();
        int cmd = u16(frame, 2);
        commands.add(cmd);
        if (silent) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (cmd) {
            case 3:
                boolean ok = Arrays.equals(token, klv(frame, 2)) && (platformKey == null || seChecks(klv(frame, 3), klv(frame, 5)));
                if (ok) {
                    opened++;
                    logs.add(String.format("01%08X", logs.size() + 1));
                }
                put(out, 3, new byte[]{(byte) (ok ? 0 : 2)});
                put(out, 4, new byte[]{(byte) 0xFF});
                break;
            case 17:
                put(out, 1, new byte[]{0});
                int page = klv(frame, 3)[0] & 0xFF;
                for (int i = logs.size() - 1; i >= 0 && i >= logs.size() - page; i--) {
                    put(out, 3, bytes(logs.get(i)));
                }
                break;
            case 0x0A:
                byte[] sent = klv(frame, 1);
                String command = new String(sent, StandardCharsets.UTF_8);
                if (platformKey != null && !command.startsWith("DPWD:")
                        && (challenge == null || !verify(platform(), concat(seUid, challenge, sent), klv(frame, 241)))) {
                    put(out, 3, new byte[]{2});
                    break;
                }
                synced.add(command);
                if (command.startsWith("SPWD:")) {
                    passwords.add(command.substring(5));
                } else if (command.startsWith("DPWD:")) {
                    passwords.remove(command.substring(5));
                }
                if (onSync != null) {
                    onSync.run();
                }
                put(out, 3, new byte[]{0});
                put(out, 4, xor(sent));
                break;
            case 24:
                if (platformKey == null || !seChecks(klv(frame, 3), klv(frame, 5))) {
                    put(out, 3, new byte[]{2});
                    break;
                }
                cards.add(new String(klv(frame, 1), StandardCharsets.UTF_8));
                put(out, 3, new byte[]{0});
                put(out, 4, xor(klv(frame, 1)));
                break;
            case 32:
                challenge = new byte[klv(frame, 1)[0]];
                new java.security.SecureRandom().nextBytes(challenge);
                put(out, 3, new byte[]{0});
                put(out, 4, new byte[]{1});
                put(out, 5, challenge);
                put(out, 6, new byte[]{60});
                break;
            case 33:
                put(out, 3, new byte[]{0});
                put(out, 5, seUid);
                break;
            case 14:
                put(out, 1, new byte[]{(byte) battery});
                break;
            default:
                put(out, 3, new byte[]{15});
        }
        reply(cmd, out.toByteArray());
    }

    /**
     * certList = the app's certificate (20-byte header, public X, Y) then the platform's signature of it; signed =
     * 0x16, this lock's challenge, the app's signature of the challenge. Both SM2 signatures must verify.
     */
    private boolean seChecks(byte[] certList, byte[] signed) {
        if (challenge == null || certList.length != 20 + 64 + 64 || signed.length != 1 + challenge.length + 64
                || signed[0] != 0x16 || !Arrays.equals(challenge, Arrays.copyOfRange(signed, 1, 1 + challenge.length))) {
            return false;
        }
        byte[] cert = Arrays.copyOf(certList, 84);
        org.bouncycastle.math.ec.ECPoint app = SM2.getCurve().createPoint(new java.math.BigInteger(1, Arrays.copyOfRange(cert, 20, 52)),
                new java.math.BigInteger(1, Arrays.copyOfRange(cert, 52, 84)));
        return verify(platform(), cert, Arrays.copyOfRange(certList, 84, 148))
                && verify(app, challenge, Arrays.copyOfRange(signed, 1 + challenge.length, signed.length));
    }

    private static final org.bouncycastle.asn1.x9.X9ECParameters SM2 = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1");

    private org.bouncycastle.math.ec.ECPoint platform() {
        return SM2.getG().multiply(new java.math.BigInteger(platformKey, 16)).normalize();
    }

    private static boolean verify(org.bouncycastle.math.ec.ECPoint key, byte[] data, byte[] sig) {
        org.bouncycastle.crypto.params.ECDomainParameters domain = new org.bouncycastle.crypto.params.ECDomainParameters(
                SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
        org.bouncycastle.crypto.signers.SM2Signer signer = new org.bouncycastle.crypto.signers.SM2Signer(
                org.bouncycastle.crypto.signers.PlainDSAEncoding.INSTANCE);
        signer.init(false, new org.bouncycastle.crypto.params.ECPublicKeyParameters(key, domain));
        signer.update(data, 0, data.length);
        return signer.verifySignature(sig);
    }

    private void reply(int cmd, byte[] klvs) {
        byte[] frame = new byte[4 + klvs.length];
        frame[0] = (byte) (klvs.length + 2);
        frame[1] = (byte) ((klvs.length + 2) >> 8);
        frame[2] = (byte) cmd;
        frame[3] = (byte) (cmd >> 8);
        System.arraycopy(klvs, 0, frame, 4, klvs.length);
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            appGatt.onCharacteristicChanged(gatt, notify);
        }
    }

    private static byte[] klv(byte[] frame, int key) {
        int pos = 4;
        while (pos + 3 <= frame.length) {
            int len = u16(frame, pos + 1);
            if ((frame[pos] & 0xFF) == key) {
                return Arrays.copyOfRange(frame, pos + 3, pos + 3 + len);
            }
            pos += 3 + len;
        }
        return new byte[0];
    }

    private static void put(ByteArrayOutputStream out, int key, byte[] val) {
        out.write(key);
        out.write(val.length);
        out.write(val.length >> 8);
        out.write(val, 0, val.length);
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static byte[] xor(byte[] sent) {
        byte[] cipher = sent.clone();
        for (int i = 0; i < cipher.length; i++) {
            cipher[i] ^= 0x5A;
        }
        return cipher;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
