/*
 * Static date helpers built on SimpleDateFormat and Calendar cover parsing, formatting, day
 * counts, comparisons and day, month and year arithmetic on yyyy-MM-dd strings. Most of them use
 * Locale.CHINA and the default time zone. Failures are mostly caught and turned into a default
 * such as an empty string, null, 0, false or "-1". The string arithmetic methods run
 * forStrFormatDate into a Calendar, then into forDateFormatStr.
 */
package com.calveria.plugin.rn.owner.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimerUtils {
    public static final String yyyy_MM_dd = "yyyy-MM-dd";
    public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String yyyy_MM_dd_HH_mm_ssSSS = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String yyyyMMdd = "yyyyMMdd";
    public static final String yyyyMMddHHmm = "yyyyMMddHHmm";
    public static final String yyyyMMddHHmmss = "yyyyMMddHHmmss";
    public static final String yyyyDMM = "yyyy.MM";
    public static final String yyyyDMMDdd_HH_mm_ss = "yyyy.MM.dd HH:mm:ss";
    public static final String MMCddCHH = "MM月dd日 HH点";
	public static final String MMCddCPPHH_mm = "MM月dd日  HH:mm";
	public static final String MMCddCHHCmm = "MM月dd日 HH点mm分";
    public static final String MMCdd = "MM月dd日";
    public static final String MMDD = "MM-dd";
    public static final String MM_dd_HH_mm = "MM-dd HH:mm";

    public static int getCurrentMonthDays() {
        Calendar c = Calendar.getInstance();
        // 当前月最后一天
        c.set(Calendar.DAY_OF_MONTH, 1);
        // roll changes only the day field and wraps inside the month, so rolling day 1 back by one
        // lands on the last day without changing the month; a 30-day month gives 30.
        c.roll(Calendar.DAY_OF_MONTH, -1);
        return c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * month is 1-based and turned into Calendar's 0-based field, so 2 selects February. The day is
     * set to 1 before rolling so that today's day of the month cannot push the date into the next
     * month.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }


    /**
     * Formats with pattern "E" in the Chinese locale, which gives the short weekday name; any
     * parse failure, including null, returns "-1".
     */
    public static String getDayOfWeekByDate(String date) {
        String dayOfweek = "-1";
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat(yyyy_MM_dd,
                    Locale.CHINA);
            Date myDate = myFormatter.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("E", Locale.CHINA);
            dayOfweek = formatter.format(myDate);
        } catch (Exception e) {
        }
        return dayOfweek;
    }

    /**
     * Returns "" when formatting throws, for example on a null date or an invalid pattern.
     */
    public static String forDateFormatStr(String dateFormatStr, Date date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    dateFormatStr, Locale.CHINA
            );
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String forDataFormatStrTo59(Date date) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        // diff is the time since midnight without milliseconds: 14:05:30 gives 50,730,000 ms,
        // subtracting it gives 00:00:00, and adding 86,399,000 ms gives 23:59:59.
        long diff = cld.get(Calendar.HOUR_OF_DAY) * 60 * 60
                * 1000
                + cld.get(Calendar.MINUTE) * 60
                * 1000 + cld.get(Calendar.SECOND) * 1000;
        cld.setTimeInMillis(cld.getTimeInMillis() - diff);
        long endOfDayOffset = (23 * 60 * 60 * 1000)
                + (59 * 60 * 1000) + 59 * 1000;
        cld.setTimeInMillis(cld.getTimeInMillis() + endOfDayOffset);
        return forDateFormatStr(yyyy_MM_dd_HH_mm_ss,
                cld.getTime());
    }

    /**
     * Only the seconds change, so 10:20:05 becomes 10:20:59.
     */
    public static String forDataFormatStrMillisTo59(Date date) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        cld.set(Calendar.SECOND, 59);
        return forDateFormatStr(yyyy_MM_dd_HH_mm_ss,
                cld.getTime());
    }

    /**
     * Returns null on an invalid pattern or unparseable text. The arithmetic methods below pass
     * that null to Calendar.setTime, which then throws outside any catch.
     */
    public static Date forStrFormatDate(String dateFormatStr, String dateStr) {
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr, Locale.CHINA);
            date = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Normalizes text through one pattern: with MMDD, "1-5" comes back as "01-05"; unparseable
     * text returns "".
     */
    public static String forStrFormatStrData(String dateFormatStr,
                                             String dateStr) {
        Date date = forStrFormatDate(dateFormatStr, dateStr);
        return forDateFormatStr(dateFormatStr, date);
    }

    /**
     * Takes its arguments in the opposite order and uses the default locale.
     */
    public static Date forStrFormat2Date(String dateStr, String dateFormatStr) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr);
            date = simpleDateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 描述：将日期格式化为 yyyy-MM-dd HH:mm:ss 字符串，失败时返回空串
     *
     * @param date
     * @return String
     */
    public static String toString(Date date) {
        String str = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    yyyy_MM_dd_HH_mm_ss, Locale.CHINA);
            str = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Returns smdate minus bdate in whole days, truncated, so day 10 against day 3 gives 7. A
     * parse failure or a result outside the int range gives 0.
     */
    public static int daysBetween(String smdate, String bdate) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    yyyy_MM_dd, Locale.CHINA);
            Calendar cal = Calendar.getInstance();
            Calendar con = Calendar.getInstance();
            cal.setTime(simpleDateFormat.parse(smdate));
            con.setTime(simpleDateFormat.parse(bdate));
            long time1 = cal.getTimeInMillis();
            long time2 = con.getTimeInMillis();
            long between_days = (time1 - time2) / (1000 * 3600 * 24);
            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Subtracts small from big and keeps the time of day, so 36 hours apart gives 1, and a big
     * earlier than small gives a negative count.
     */
    public static int daysBetween(Calendar small, Calendar big) {
        try {
            long time1 = small.getTimeInMillis();
            long time2 = big.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True when edate is no more whole days from smdate than bdate is, in either direction. For
     * example, smdate day 10, bdate day 3 and edate day 15 give distances 7 and 5, so the result
     * is true.
     */
    public static boolean checkdaysBetween(String smdate, String bdate,
                                           String edate) {
        boolean check = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    yyyy_MM_dd, Locale.CHINA);
            Calendar small = Calendar.getInstance();
            Calendar big = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            small.setTime(simpleDateFormat.parse(smdate));
            big.setTime(simpleDateFormat.parse(bdate));
            end.setTime(simpleDateFormat.parse(edate));
            long time1 = small.getTimeInMillis();
            long time2 = big.getTimeInMillis();
            long time3 = end.getTimeInMillis();
            long between_days1 = Math.abs((time1 - time2) / (1000 * 3600 * 24));
            long between_days2 = Math.abs((time1 - time3) / (1000 * 3600 * 24));
            if (between_days2 <= between_days1) {
                check = true;
            }
        } catch (Exception e) {
        }
        return check;
    }

    /**
     * True only when edate is strictly before bdate plus one month minus one day; an unparseable
     * bdate throws.
     */
    public static boolean lessOneMonth(String bdate, String edate) {
        Calendar start = Calendar.getInstance();
        start.setTime(DateTimerUtils.forStrFormatDate(
                DateTimerUtils.yyyy_MM_dd, bdate));
        // The lenient calendar rolls December into January. A 31st followed by a 30-day month
        // overflows to the 1st of the month after, so minus one day gives the 30th.
        start.set(Calendar.MONTH,
                start.get(Calendar.MONTH) + 1);
        start.add(Calendar.DAY_OF_MONTH, -1);
        return checkdaysLess(edate, DateTimerUtils.forDateFormatStr(DateTimerUtils.yyyy_MM_dd, start.getTime()), DateTimerUtils.yyyy_MM_dd);
    }

    /**
     * The optional pattern defaults to yyyy-MM-dd HH:mm:ss when it is absent or empty; equal times
     * and parse failures both give false.
     */
    public static boolean checkdaysLess(String smdate, String bdate, String... endate) {
        boolean check = false;
        try {
            SimpleDateFormat simpleDateFormat = (endate.length > 0 && !TextUtils.isEmpty(endate[0])) ? new SimpleDateFormat(endate[0], Locale.CHINA) : new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss, Locale.CHINA);
            Calendar small = Calendar.getInstance();
            Calendar big = Calendar.getInstance();
            small.setTime(simpleDateFormat.parse(smdate));
            big.setTime(simpleDateFormat.parse(bdate));
            long time1 = small.getTimeInMillis();
            long time2 = big.getTimeInMillis();
            if (time1 < time2) {
                check = true;
            }
        } catch (Exception e) {
        }
        return check;
    }

    public static boolean checkdaysLessAndEquals(String smdate, String bdate) {
        boolean check = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    yyyy_MM_dd, Locale.CHINA);
            Calendar small = Calendar.getInstance();
            Calendar big = Calendar.getInstance();
            small.setTime(simpleDateFormat.parse(smdate));
            big.setTime(simpleDateFormat.parse(bdate));
            long time1 = small.getTimeInMillis();
            long time2 = big.getTimeInMillis();
            if (time1 <= time2) {
                check = true;
            }
        } catch (Exception e) {
        }
        return check;
    }

    /**
     * 描述：增加年 ，并返回日期字符串
     *
     * @param sufDate
     * @param amount
     * @return String
     */
    public static String addYear(String sufDate, int amount) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(DateTimerUtils.forStrFormatDate(
                DateTimerUtils.yyyy_MM_dd, sufDate));
        // add clamps the day, so February 29 plus one year gives February 28.
        cal1.add(Calendar.YEAR, amount);
        sufDate = forDateFormatStr(yyyy_MM_dd, new Date(cal1.getTime()
                .getTime()));
        return sufDate;
    }

    /**
     * 添加月 计算前一天 返回时间
     *
     * @param sufDate
     * @param amount
     * @return
     */
    public static String addMonthSubtractDay(String sufDate, int amount) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(DateTimerUtils.forStrFormatDate(
                DateTimerUtils.yyyy_MM_dd, sufDate));
        // A month-end input gives the target month's last day minus one, so the 31st plus one
        // month into a 30-day month gives the 29th. Any other day is kept and then reduced by one,
        // so the 15th gives the 14th.
        if (cal1.get(Calendar.DAY_OF_MONTH) == cal1
                .getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal1.add(Calendar.MONTH, amount);
            cal1.set(Calendar.DAY_OF_MONTH,
                    cal1.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            sufDate = forDateFormatStr(yyyy_MM_dd, cal1.getTime());
        } else {
            cal1.add(Calendar.MONTH, amount);
            cal1.add(Calendar.DAY_OF_MONTH, -1);
            sufDate = forDateFormatStr(yyyy_MM_dd, cal1.getTime());
        }
        return sufDate;
    }

    /**
     * 添加月 不计算前一天 返回时间
     */

    public static String addMonthNotSubtractDay(String sufDate, int amount) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(DateTimerUtils.forStrFormatDate(
                DateTimerUtils.yyyy_MM_dd, sufDate));
        // A month-end input maps to the target month's end, so the 30th of a 30-day month moved
        // into a 31-day month gives the 31st; other days keep their number, clamped by add.
        if (cal1.get(Calendar.DAY_OF_MONTH) == cal1
                .getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal1.add(Calendar.MONTH, amount);
            cal1.set(Calendar.DAY_OF_MONTH,
                    cal1.getActualMaximum(Calendar.DAY_OF_MONTH));
            sufDate = forDateFormatStr(yyyy_MM_dd, cal1.getTime());
        } else {
            cal1.add(Calendar.MONTH, amount);
            sufDate = forDateFormatStr(yyyy_MM_dd, cal1.getTime());
        }
        return sufDate;
    }

    /**
     * 添加天 不计算前一天 返回时间
     *
     * @param sufDate
     * @param amount
     * @return String
     */

    public static String addDayNotSubtractDay(String sufDate, int amount) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(forStrFormatDate(yyyy_MM_dd, sufDate));
        // amount may be negative, and the result crosses month and year boundaries.
        cal1.add(Calendar.DATE, amount);
        sufDate = forDateFormatStr(yyyy_MM_dd, cal1.getTime());
        return sufDate;
    }

    /***
     * 判断是否是同一天
     *
     * @param date1
     * @param date2
     * @return boolean
     */
    public static boolean isSameDate(Date date1, Date date2) {

        // Only the calendar day in the default zone counts; the times are ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                yyyy_MM_dd, Locale.CHINA);
        String date1Str = simpleDateFormat.format(date1);
        String date2Str = simpleDateFormat.format(date2);

        if (date1Str.equals(date2Str)) {
            return true;
        }
        return false;
    }

    public static boolean checkTodayAM(Date date) {
        // Takes today's date as seen in GMT+08 and re-parses it with yyyy-MM-dd in the default
        // zone, which ignores the time text and gives midnight. The result is true only for that
        // day before noon.
        SimpleDateFormat sdf = new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String dateStr = sdf.format(new Date());
        Date today = forStrFormatDate(yyyy_MM_dd, dateStr);
        if (isSameDate(date, today)) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            if (cal.get(GregorianCalendar.AM_PM) == GregorianCalendar.AM) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取两个日期之间的所有的日期
     * @param startDate  开始日期
     * @param endDate   结束日期
     * @return 两个日期相同时返回 null
     */
    public static List<String> getMonthBetweenDate(Calendar startDate, Calendar endDate) {
        Calendar start = (Calendar) startDate.clone();
        Calendar end = (Calendar) endDate.clone();
        if(start.getTime().getTime() == end.getTime().getTime()){
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> dateList = new ArrayList<String>();
        dateList.add(sdf.format(start.getTime()));
        Boolean hasMoreDays = true;
        // Adds each day that is strictly before end by full timestamp, then end itself, so
        // midnights of day 1 and day 4 give four entries. An end less than a day after start, or
        // before it, gives just start and end, and two times on the same day give that day twice.
        while (hasMoreDays) {
            start.add(Calendar.DATE, 1);
            if (end.getTime().after(start.getTime())) {
                dateList.add(sdf.format(start.getTime()));
            } else {
                hasMoreDays = false;
            }
        }
        dateList.add(sdf.format(end.getTime()));
        return dateList;
    }
}
