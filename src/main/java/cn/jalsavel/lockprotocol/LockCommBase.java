/*
 * Abstract lock command whose subclasses supply the id, name and session-token need and fill
 * mKLVList; toBytes then turns those into the command body.
 */
package cn.jalsavel.lockprotocol;

/**
 * 指令基类：指令号 + KLV 列表
 */
public abstract class LockCommBase {

    /**
     * Subclasses fill this list, and toBytes reads it only when called, so items added later are
     * still included.
     */
    protected KLVList mKLVList = new KLVList();

    public abstract short getCmdId();

    public abstract boolean needSessionToken();

    public abstract String getCmdName();

    public KLVList getKLVList() {
        return mKLVList;
    }

    /**
     * 指令体：指令号(2 bytes, little-endian) + KLV 列表
     */
    byte[] toBytes() {
        byte[] klv = mKLVList.toBytes();
        byte[] out = new byte[2 + klv.length];
        System.arraycopy(BitConverter.getBytes(getCmdId()), 0, out, 0, 2);
        System.arraycopy(klv, 0, out, 2, klv.length);
        return out;
    }
}
