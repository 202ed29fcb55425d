/*
 * Sends no KLV items, so its body is just the id, which it shares with
 * LockCommGetPowerResponse.CMD_ID.
 */
package cn.jalsavel.lockprotocol;

/**
 * 读取电量
 */
public class LockCommGetPower extends LockCommBase {

    @Override
    public short getCmdId() {
        return LockCommGetPowerResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return false;
    }

    @Override
    public String getCmdName() {
        return "getPower";
    }
}
