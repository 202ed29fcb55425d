/*
 * Generic reply base whose command id is not fixed by the class but set through the
 * package-private setCmdId; getValByKey returns the value stored under any KLV key.
 */
package cn.jalsavel.lockprotocol;

/**
 * 指令 响应的基类，内部使用
 */
public class LockCommResponse extends LockCommBase {
    /**
     * Stays 0 until setCmdId runs, so getCmdId returns 0 for a reply whose id was never set.
     */
    private short cmdId;

    /**
     * Package-private, so only code in this package can create replies.
     */
    LockCommResponse() {
    }

    void setCmdId(short cmdId) {
        this.cmdId = cmdId;
    }

    @Override
    public short getCmdId() {
        return this.cmdId;
    }

    public byte[] getValByKey(int key) {
        return mKLVList.getKLV(key).getVal();
    }

    @Override
    public boolean needSessionToken() {
        return false;
    }

    @Override
    public String getCmdName() {
        return "CommonResp";
    }
}
