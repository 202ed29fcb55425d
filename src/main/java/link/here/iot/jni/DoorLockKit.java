package link.here.iot.jni;

public class DoorLockKit {

    public static  DoorLockKit instance = null;

    public static DoorLockKit getInstance() {

        if (instance == null) {
            synchronized(DoorLockKit.class) {
                if (instance == null) {
                    instance = new DoorLockKit();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized: calls through one instance run one at a time. The native library linkhereiot is
     * not in this build; its stand-in LinkHereIot (stubs/) does the work.
     */
    public synchronized byte[] aesDecrypt2(byte[] message) { return LinkHereIot.aesDecrypt2(message); }
    public synchronized byte[] aesEncrypt2(byte[] message) { return LinkHereIot.aesEncrypt2(message); }
    public synchronized byte[]  crc16DNP(byte[] message) { return LinkHereIot.crc16DNP(message); }
    public synchronized byte[] aes10Decrypt(byte[] message,byte[] key) { return LinkHereIot.aes10Decrypt(message, key); }
    public synchronized byte[] aesEncrypt(byte[] message,byte[] key) { return LinkHereIot.aesEncrypt(message, key); }




}
