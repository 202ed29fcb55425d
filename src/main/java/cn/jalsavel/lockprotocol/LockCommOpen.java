/*
 * Builds the unlock command, with a 16-byte password under key 1 and the door id under key 2. It
 * requires a session token.
 */
package cn.jalsavel.lockprotocol;

/**
 * 开锁指令
 */
public class LockCommOpen extends LockCommBase {

    public LockCommOpen(byte[] password, byte[] doorId) {
        if (password.length > 16) {
            throw new IllegalArgumentException("CommOpen中ID长度不能大于16bytes：" + password.length);
        }

        // A shorter password is right-padded with zero bytes to exactly 16, so 6 bytes gain 10
        // trailing zeros.
        byte[] tmpPwd = new byte[16];
        System.arraycopy(password, 0, tmpPwd, 0, password.length);

        mKLVList.add((byte) 0x01, tmpPwd);
        mKLVList.add((byte) 0x02, doorId);
    }

    public LockCommOpen(byte[] doorId) {
        // With no password given, key 1 carries sixteen zero bytes.
        this(new byte[16], doorId);
    }

    @Override
    public short getCmdId() {
        return LockCommOpenResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return true;
    }

    @Override
    public String getCmdName() {
        return "open";
    }
}
