/*
 * LockCommGetLogList drives its paging through hasMoreLog and getNextPos, and callers read each
 * page through getLogRecord, which wraps each raw value without parsing it.
 */
package cn.jalsavel.lockprotocol;

import java.util.List;

/**
 * 读取日志 响应：0x01 是否还有日志，0x02 下一页起始位置，0x03 每条日志一项
 */
public class LockCommGetLogResponse extends LockCommResponse {
    public static final short CMD_ID = 17;

    public int hasMoreLog() {
        KLVContainer klv = mKLVList.getKLV(0x01);
        // A missing or empty flag counts as 0. Otherwise the first byte is used, sign-extended, so
        // any nonzero byte means there are more logs.
        return klv == null || klv.getVal().length == 0 ? 0 : klv.getVal()[0];
    }

    public LogRecord[] getLogRecord() {
        List<KLVContainer> list = mKLVList.getKLVs(0x03);
        // One record per 0x03 item, in list order; a reply with none gives an empty array.
        LogRecord[] records = new LogRecord[list.size()];
        for (int i = 0; i < records.length; i++) {
            records[i] = new LogRecord(list.get(i).getVal());
        }
        return records;
    }

    /**
     * 下一页的起始位置；锁未给出时按本页条数往前推
     */
    long getNextPos(long currentPos) {
        KLVContainer klv = mKLVList.getKLV(0x02);
        if (klv != null && klv.getVal().length >= 4) {
            return BitConverter.toUInt32(klv.getVal(), 0);
        }
        // Example: at position 100 with 20 records and no usable 0x02 value, the next page starts
        // at 80.
        return currentPos - mKLVList.getKLVs(0x03).size();
    }

    @Override
    public String getCmdName() {
        return "getLogResp";
    }

    public static class LogRecord {
        private final byte[] logBytes;

        LogRecord(byte[] logBytes) {
            this.logBytes = logBytes;
        }

        public byte[] getLogBytes() {
            return logBytes;
        }
    }
}
