package cn.jalsavel.lockprotocol;

import java.util.Calendar;
import java.util.Date;

/**
 * 协议中的日期：年(2000 起) 月 日 时 分 秒，各 1 byte
 */
public class BriefDate {
    private final Calendar calendar;

    private BriefDate(Calendar calendar) {
        this.calendar = calendar;
    }

    public static BriefDate fromNature(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new BriefDate(c);
    }

    public byte[] toProtocolByte() {
        return new byte[]{
                (byte) (calendar.get(Calendar.YEAR) - 2000),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND)};
    }
}
