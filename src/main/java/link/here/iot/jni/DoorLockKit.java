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

    static {
        // Runs once at class initialization; if the library is missing, the class fails to load.
        System.loadLibrary("linkhereiot");
    }

    /**
     * Synchronized natives: calls through one instance run one at a time.
     */
    public synchronized native byte[] aesDecrypt2(byte[] message);
    public synchronized native byte[] aesEncrypt2(byte[] message);
    public synchronized native byte[]  crc16DNP(byte[] message);
    public synchronized native byte[] aes10Decrypt(byte[] message,byte[] key);
    public synchronized native byte[] aesEncrypt(byte[] message,byte[] key);




}
