/*
 * Builds a request to read the lock's open log. The two static factories check the start position
 * and page size. The private constructor then packs a direction flag, the position and the page
 * size into the inherited KLV list under keys 1 to 4. The command id comes from the matching
 * response class, and the request does not need a session token.
 */
package cn.jalsavel.lockprotocol;

/**
 * 读取开锁日志
 */
public class LockCommGetLog extends LockCommBase {
    private LockCommGetLog(byte logTyp, final long logStartPos, final short pageSize) {
        mKLVList.add((byte) 0x01, logTyp);
        // The start position is sent twice: key 2 carries only its low 16 bits and key 4 the low
        // 32 bits, so 70000 becomes 4464 under key 2 but stays 70000 under key 4.
        mKLVList.add((byte) 0x02, BitConverter.getBytes((short) logStartPos));
        mKLVList.add((byte) 0x03, (byte) pageSize);
        mKLVList.add((byte) 0x04, BitConverter.getBytes((int) logStartPos));
    }

    /**
     * 请求最新的一页日志
     *
     * @param logStartPos 查询日志的起始位置
     * @param pageSize    每页查询的日志条数
     */
    public static LockCommGetLog fromNewest(final long logStartPos, final short pageSize) {
        // Only the upper bound is checked, so any value up to 0xFFFFFFFF fits the 4-byte field
        // under key 4.
        if (logStartPos > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("起始位置过大：" + logStartPos);
        }

        // A page size above 255 would not fit the single byte stored under key 3.
        if (pageSize > 0xFF) {
            throw new IllegalArgumentException("每页数量过大：" + pageSize);
        }

        // Flag 0 goes under key 1 here; fromOldest sends 1 instead.
        return new LockCommGetLog((byte) 0, logStartPos, pageSize);
    }

    /**
     * 请求最早的一页日志
     */
    public static LockCommGetLog fromOldest(final long logStartPos, final short pageSize) {
        if (logStartPos > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("起始位置过大：" + logStartPos);
        }

        if (pageSize > 0xFF) {
            throw new IllegalArgumentException("每页数量过大：" + pageSize);
        }

        return new LockCommGetLog((byte) 1, logStartPos, pageSize);
    }

    @Override
    public short getCmdId() {
        return LockCommGetLogResponse.CMD_ID;
    }

    @Override
    public boolean needSessionToken() {
        return false;
    }

    @Override
    public String getCmdName() {
        return "getLog";
    }
}
