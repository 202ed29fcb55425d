package cn.jalsavel.lockprotocol;

/**
 * 一个 key-length-value 项
 */
public class KLVContainer {
    private final byte key;
    private final byte[] val;

    public KLVContainer(byte key, byte[] val) {
        this.key = key;
        this.val = val == null ? new byte[0] : val;
    }

    public byte getKey() {
        return key;
    }

    public byte[] getVal() {
        return val;
    }
}
