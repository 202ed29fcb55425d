/*
 * Formats a date with the given pattern in the Chinese locale. It returns an empty string when the
 * pattern or the date makes formatting throw.
 */
package app.ble.lock.protocol;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 *
 */
public class DateUtil {

    public static String formatDate(String format, Date date) {
        String result = "";
        try {
            DateFormat df = new SimpleDateFormat(format, Locale.CHINA);
            result = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
