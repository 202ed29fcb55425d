/*
 * Converts between date strings and Date objects with SimpleDateFormat patterns kept as constants,
 * and derives calendar facts and readable relative labels from them. Most parsing goes through
 * toDate(String, String), which turns a null or unparseable string into null. Most formatting goes
 * through toString(Date, String), which turns any formatting exception into an empty string. The
 * relative-time helpers combine the day checks isToday, isYesterday, isCurrentYear and isMorning
 * with suffix strings read from BaseApplication's resources. Each call builds its own
 * SimpleDateFormat, Calendar or Time, so calls share no mutable state.
 */
package com.calveria.common.utils;

import android.text.format.Time;

import com.calveria.common.base.BaseApplication;
import com.calveria.lib.language.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

	public static final String yyyyMMDD_1 = "yyyy.MM.dd";
	public static final String yyyyMMDD = "yyyy-MM-dd";
	public static final String yyyyMMDD1 = "yyyyMMdd";
	public static final String yyyyMD = "yyyy-M-d";
	public static final String yyyyMD_1 = "yyyy年M月d日";
	public static final String yyyyMDHHmm_1 = "yyyy年M月d日 HH时mm分";
	public static final String MD = "M月d日";
	public static final String MMdd = "MM-dd";
	public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
	public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
	/**
	 * This pattern puts a dot before the milliseconds, while the next one uses a colon.
	 */
	public static final String yyyyMMddHHmmssSS = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String yyyyMMddHHmmssSSS = "yyyy-MM-dd HH:mm:ss:SSS";
	/**
	 * The trailing run of five s letters pads the seconds field to five digits, and this pattern
	 * has no millisecond field.
	 */
	public static final String yyyyMMddHHmmsssss = "yyyyMMddHHmmsssss";
	public static final String HHmmss = "HH:mm:ss";
	public static final String hhmm = "HH:mm";
	public static final String LOCALE_DATE_FORMAT = "yyyy年M月d日 HH:mm:ss";

	public static Date toDate(String str) {
		// Parses with the default pattern "yyyy-MM-dd HH:mm:ss".
		return toDate(str, yyyyMMDD + " HH:mm:ss");
	}

	/**
	 * 按给定格式解析时间字符串
	 * <p>
	 * 失败返回 null
	 * </p>
	 *
	 * @param str
	 *            时间字符串
	 * @param formatStr
	 *            格式
	 * @return Date
	 */
	public static Date toDate(String str, String formatStr) {
		// The null check is needed because parse throws NullPointerException for null, and the
		// catch below only handles ParseException.
		if (str == null) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			// parse reads from the start of the string and ignores trailing text. The default
			// lenient mode rolls overflow forward, so "2023-02-30" becomes March 2.
			return format.parse(str);
		} catch (ParseException e) {
		}

		return null;
	}

	public static String toString(Date date) {
		return toString(date, yyyyMMDD + " HH:mm:ss");
	}

	public static String toString1(Date date) {
		return toString(date, yyyyMMDD + " HH:mm");
	}

	public static String toString(String time) {
		return toString(toDate(time));
	}

	/**
	 * Parses and re-formats with the same pattern, which normalizes lenient overflow. If parsing
	 * fails, the null date makes formatting throw, and the overload below returns "".
	 */
	public static String toString(String time, String formatIn) {
		Date date = toDate(time, formatIn);
		return toString(date, formatIn);
	}

	public static String toString(Date date, String formatIn) {
		// Catching Exception covers a null date and an invalid pattern; both give "".
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatIn);
			return format.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getYyyyMMDD(Date date) {
		return toString(date, yyyyMMDD);
	}

	/**
	 * 使用传入的formatString参数将Date dates转成String
	 */
	public static String formatDate(java.util.Date dates, String formatString) {
		// Unlike toString, failure here returns null rather than "".
		String result = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			result = sdf.format(dates);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 使用传入的sdf(SimpleDateFormat)将字符串时间 转为Date
	 */
	public static Date parseDate(String date, String sdf) {
		// Unlike toDate, there is no null check. Only ParseException is caught, and it leaves null
		// as the result.
		SimpleDateFormat simpleDateformat = new SimpleDateFormat(sdf);
		Date d = null;
		try {
			d = simpleDateformat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String getNowString() {
		return new SimpleDateFormat(yyyyMMDD + " HH:mm:ss").format(new Date());
	}

	public static String afterMothsByDateString(String strDate, int month) {
		Calendar dateTime = Calendar.getInstance();
		// Reads a year-month-day pattern and writes the dotted pattern. Example: "2024年1月31日" plus
		// 1 month lands on Feb 29, because Calendar.add clamps the day, so the result is
		// "2024.02.29".
		Date date = DateUtils.toDate(strDate, yyyyMD_1);
		if (date == null) {
			return "";
		}
		dateTime.setTime(date);
		dateTime.add(Calendar.MONTH, month);
		return DateUtils.toString(dateTime.getTime(), yyyyMMDD_1);
	}

	public static String getNowString(String patten) {
		return new SimpleDateFormat(patten).format(new Date());
	}

	public static Date getNowDate() {
		return new Date();
	}

	/**
	 * 比较时间先后
	 *
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public static boolean isBefore(String startTime, String endTime) {
		// Returns false when the times are equal or when either string fails to parse.
		java.text.DateFormat format = new java.text.SimpleDateFormat(yyyyMMDD + " HH:mm:ss");
		Date start = new Date();
		Date end = new Date();

		try {
			start = format.parse(startTime);
			end = format.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return start.before(end);
	}


	public static String friendly_time(String sdate) {
		Date time;
		// In the other case, the parsed time is passed to TimeZoneUtil.transformTime with GMT+08
		// as the source zone and the device default as the target zone.
		if (TimeZoneUtil.isInEasternEightZones()) {
			time = DateUtils.toDate(sdate);
		} else {
			time = TimeZoneUtil.transformTime(DateUtils.toDate(sdate), TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
		}
		if (time == null) {
			return "Unknown";
		}
		return friendly_time(time);
	}

	public static String friendly_time(Date time) {
		Calendar cal = Calendar.getInstance();

		// The HH:mm time of day is appended to the "yesterday" and "day before yesterday" labels.
		String curDate = new SimpleDateFormat(hhmm).format(time);
		// 判断是否是同一天
		String paramDate = new SimpleDateFormat(yyyyMMDD).format(cal.getTime());
		if (paramDate.equals(new SimpleDateFormat(yyyyMMDD).format(time))) {
			// Whole hours are floored. Example: 13:20 seen at 15:10 is 110 minutes, so hour is 1.
			// At 40 minutes, hour is 0 and the minute label shows 40.
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0) {
				// Math.max keeps the count at least 1, so 30 seconds ago, or a time later today,
				// shows 1 minute.
				return Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1)
						+ BaseApplication.getInstance().getString(R.string.minute_ago);
			} else {
				return hour + BaseApplication.getInstance().getString(R.string.hour_ago);
			}
		}

		// These day numbers count whole 86,400,000 ms days since the epoch in the default zone's
		// local time, so they change at local midnights.
		long timeDay = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
		long today = (cal.getTimeInMillis() + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / 86400000;
		// Example: a time of 23:00 yesterday seen at 00:30 gives days = 1, so it shows the
		// yesterday label with "23:00" even though only 90 minutes have passed.
		int days = (int) (today - timeDay);

		String ftime = "";
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1)
						+ BaseApplication.getInstance().getString(R.string.minute_ago);
			else
				ftime = hour + BaseApplication.getInstance().getString(R.string.hour_ago);
		} else if (days == 1) {
			ftime = "昨天" + curDate;
		} else if (days == 2) {
			ftime = BaseApplication.getInstance().getString(R.string.dby) + curDate;
		} else {
			// Any other day difference, including negative ones for future dates, falls back to a
			// plain yyyy-MM-dd date.
			ftime = new SimpleDateFormat(yyyyMMDD).format(time);
		}
		return ftime;
	}

	public static String friendly_time2(String datetime) {
		if (StringUtils.isEmpty(datetime))
			return "";
		// Entries are indexed by getWeekOfDate, where Sunday is 0.
		String week[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		String cur = getNowString(MMdd);
		// cur is "MM-dd", so characters 3 onward hold the day and characters 0–1 hold the month.
		int cur_d = StringUtils.toInt(cur.substring(3));
		int cur_m = StringUtils.toInt(cur.substring(0, 2));
		// Reads fixed positions of a string that starts with yyyy-MM-dd.
		int m = StringUtils.toInt(datetime.substring(5, 7));
		int d = StringUtils.toInt(datetime.substring(8, 10));
		int y = StringUtils.toInt(datetime.substring(0, 4));
		// The deprecated constructor takes year minus 1900 and a 0-based month, and builds local
		// midnight.
		Date date = new Date(y - 1900, m - 1, d);
		// Only month and day are compared; the year is not checked.
		if (d == cur_d && m == cur_m) {
			return "今天 / " + week[getWeekOfDate(new Date())];
		} else if (d == (cur_d - 1) && m == cur_m) {
			// Yesterday's weekday is today's index minus one, wrapped. Example: Sunday 0 gives
			// (0+6)%7 = 6, Saturday.
			return "昨天 / " + week[(getWeekOfDate(new Date()) + 7 - 1) % 7];
		} else {
			String str = "";
			// Month and day are zero-padded. Example: m=3, d=7 gives "03/07 / " followed by the
			// weekday.
			if (m < 10)
				str += "0" + m;
			else
				str += m;
			str += "/";
			if (d < 10)
				str += "0" + d;
			else
				str += d;
			str += " / " + week[getWeekOfDate(date)];
			return str;
		}
	}

	public static String friendly_time3(String datatime) {
		if (StringUtils.isEmpty(datatime))
			return "";
		Date date = toDate(datatime);
		// An unparseable input is returned unchanged.
		if (date == null)
			return datatime;
		SimpleDateFormat dateFormat = new SimpleDateFormat(yyyyMMDD);
		// The checks run from narrowest to widest, so a time is tested as today first, then
		// yesterday, then this year, and only then gets the full date.
		if (isToday(date.getTime())) {
			String morningStr = "上午 hh:mm";
			String afternoonStr = "下午 hh:mm";
			// hh is the 12-hour clock, and non-ASCII characters in a pattern are copied literally.
			// Example: 14:05 today gives the afternoon prefix followed by "02:05".
			dateFormat.applyPattern(isMorning(date.getTime()) ? morningStr : afternoonStr);
			return dateFormat.format(date);
		} else if (isYesterday(date.getTime())) {
			String morningStr = "昨天 上午 hh:mm";
			String afternoonStr = "昨天 下午 hh:mm";
			dateFormat.applyPattern(isMorning(date.getTime()) ? morningStr : afternoonStr);
			return dateFormat.format(date);
		} else if (isCurrentYear(date.getTime())) {
			String morningStr = "MM-dd 上午 hh:mm";
			String afternoonStr = "MM-dd 下午 hh:mm";
			dateFormat.applyPattern(isMorning(date.getTime()) ? morningStr : afternoonStr);
			return dateFormat.format(date);
		} else {
			String morningStr = "yyyy-MM-dd 上午 hh:mm";
			String afternoonStr = "yyyy-MM-dd 下午 hh:mm";
			dateFormat.applyPattern(isMorning(date.getTime()) ? morningStr : afternoonStr);
			return dateFormat.format(date);
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 *
	 * @return 获得本月的最后一天
	 */
	public static String getEndDateOfMonth(String datetime) {
		// Keeps "yyyy-MM-" and appends the month's last day. Example: "2024-02-15 10:00:00"
		// becomes "2024-02-29", with no time part.
		String str = datetime.substring(0, 8);
		String month = datetime.substring(5, 7);
		int mon = Integer.parseInt(month);
		if (mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8 || mon == 10 || mon == 12) {
			str += "31";
		} else if (mon == 4 || mon == 6 || mon == 9 || mon == 11) {
			str += "30";
		} else {
			if (isLeapYear(datetime)) {
				str += "29";
			} else {
				str += "28";
			}
		}
		return str;
	}

	/**
	 * @param date
	 *            yyyy-MM-dd
	 * @return 判断本年是不是闰年
	 */
	public static boolean isLeapYear(String date) {
		/**
		 * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
		 * 3.能被4整除同时能被100整除则不是闰年
		 */
		Date d = toDate(date, yyyyMMDD);
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.setTime(d);
		int year = gc.get(Calendar.YEAR);
		// Example: 1900 is divisible by 4 and by 100 but not by 400, so it is not a leap year;
		// 2000 is.
		if ((year % 400) == 0)
			return true;
		else if ((year % 4) == 0) {
			if ((year % 100) == 0)
				return false;
			else
				return true;
		} else {
			return false;
		}
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is 0-based, so 1 is added to give 1–12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DATE);
	}

	public static int getWeekOfDate(Date date) {
		int[] weekDays = {0, 1, 2, 3, 4, 5, 6};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, which maps here to 0–6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	/**
	 * 现在是第几周
	 */
	public static int getWeekOfYear() {
		return getWeekOfYear(new Date());
	}

	public static int getWeekOfYear(Date date) {
		int curWeek = 0;
		Calendar cal = Calendar.getInstance();
		// Weeks start on Monday for the week-of-year count.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTime(date);
		// The calendar week is reduced by one, and a result of 0 is reported as 52. Example:
		// calendar week 10 returns 9.
		curWeek = cal.get(Calendar.WEEK_OF_YEAR) - 1;
		if (curWeek == 0)
			curWeek = 52;
		return curWeek > 0 ? curWeek : 1;
	}

	public static boolean isCurrentYear(long when) {
		// Time() uses the default time zone, so every comparison in these checks is made in local
		// time.
		Time time = new Time();
		time.set(when);

		int thenYear = time.year;
		time.set(System.currentTimeMillis());
		return thenYear == time.year;
	}

	public static boolean isToday(long when) {
		Time time = new Time();
		time.set(when);

		int thenYear = time.year;
		int thenMonth = time.month;
		int thenMonthDay = time.monthDay;

		time.set(System.currentTimeMillis());
		return (thenYear == time.year) && (thenMonth == time.month) && (thenMonthDay == time.monthDay);
	}

	public static boolean isTomorrow(long when) {
		Time time = new Time();
		time.set(when);

		int thenYear = time.year;
		int thenMonth = time.month;
		int thenMonthDay = time.monthDay;

		time.set(System.currentTimeMillis());
		// Matches only when the date is one day later within the same month and year as now.
		return (thenYear == time.year) && (thenMonth == time.month) && ((thenMonthDay - 1) == time.monthDay);
	}

	public static boolean isYesterday(long when) {
		Time time = new Time();
		time.set(when);

		int thenYear = time.year;
		int thenMonth = time.month;
		int thenMonthDay = time.monthDay;

		time.set(System.currentTimeMillis());
		// Matches only when the date is one day earlier within the same month and year as now.
		return (thenYear == time.year) && (thenMonth == time.month) && ((time.monthDay - thenMonthDay) == 1);
	}

	public static boolean isMorning(long when) {
		Time time = new Time();
		time.set(when);

		// Hours 0–11 count as morning.
		return time.hour >= 0 && time.hour < 12;
	}

	/**
	 * 计算两个时间差 返回的是的秒s
	 */
	public static long calDateDifferent(String date1, String date2) {
		Date d1 = toDate(date1);
		Date d2 = toDate(date2);
		long diff;
		try {
			// If either string fails to parse, the null date throws and is caught, giving 0.
			// Example: 00:00:00 to 00:01:30 is 90000 ms, so the result is 90. The result is
			// negative if date2 is earlier.
			diff = d2.getTime() - d1.getTime();
		} catch (Exception e) {
			diff = 0;
		}
		return diff / 1000;
	}

	/**
	 * Description 判断是一个时间段是否合理
	 *
	 * @param start 开始时间
	 * @param end   结束时间
	 * @return true表示开始时间早于结束时间，false表示开始时间晚于结束时间
	 **/
	public static boolean isStartTimeBeforeEndTime(String start, String end) {
		// Compares to minute precision; equal times or unparseable input give false.
		java.text.DateFormat format = new java.text.SimpleDateFormat(yyyyMMDD + " HH:mm");

		Date start_date = new Date();
		Date end_date = new Date();

		try {
			start_date = format.parse(start);
			end_date = format.parse(end);

		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

		return start_date.before(end_date);

	}

	public static String forDateFormatStr(String fomat, Date date) {
		String dateString = "";
		try {
			// Locale.CHINA controls locale-dependent fields such as month and weekday names.
			// Failure yields "".
			SimpleDateFormat formatter = new SimpleDateFormat(fomat, Locale.CHINA);
			dateString = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 从指定的时间上往前推numOfMonth个月
	 *
	 * @param sourceDate
	 *            指定的时间，格式为"yyyy-MM-dd"
	 * @param numOfMonth
	 *            月份数
	 * @return 往前推后的时间
	 */
	public static Date subtractMonthDate(String sourceDate, int numOfMonth) {
		// The count is negated so that Calendar.add moves backward.
		numOfMonth = numOfMonth * -1;
		Date newDate = null;
		Calendar calendar = Calendar.getInstance();
		Date sourceCalenderDate = null;
		sourceCalenderDate = parseDate(sourceDate, yyyyMMDD);
		calendar.setTime(sourceCalenderDate);
		// Month-end dates stay at month end. Example: "2024-04-30" minus 1 month gives March 30
		// from add, and the set then moves it to March 31. A mid-month date such as "2024-05-15"
		// simply becomes "2024-04-15".
		if (calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			calendar.add(Calendar.MONTH, numOfMonth);
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			newDate = calendar.getTime();
		} else {
			calendar.add(Calendar.MONTH, numOfMonth);
			newDate = calendar.getTime();
		}
		return newDate;
	}

	/**
	 * 从指定的时间上往前推numOfMonth个月
	 *
	 * @param sourceDate
	 *            指定的时间,格式为"yyyy-MM-dd"
	 * @param numOfMonth
	 *            月份数
	 * @return 往前推后的时间
	 */
	public static String subtractMonthStr(String sourceDate, int numOfMonth) {
		numOfMonth = numOfMonth * -1;
		Date newDate = null;
		Calendar calendar = Calendar.getInstance();
		Date sourceCalenderDate = null;
		sourceCalenderDate = parseDate(sourceDate, yyyyMMDD);
		calendar.setTime(sourceCalenderDate);
		// Uses the same month-end rule as subtractMonthDate, then formats the result as
		// yyyy-MM-dd.
		if (calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			calendar.add(Calendar.MONTH, numOfMonth);
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			newDate = calendar.getTime();
		} else {
			calendar.add(Calendar.MONTH, numOfMonth);
			newDate = calendar.getTime();
		}
		return forDateFormatStr(yyyyMMDD, newDate);
	}

	/**
	 * 从指定的时间上往后加num天
	 *
	 * @param num
	 *            推算 天数
	 */
	public static Date additionDayOfDate(Date nowDate, int num) {
		// 当前时间
		Date sourceDate = null;
		Calendar calendar = Calendar.getInstance();
		sourceDate = nowDate;
		calendar.setTime(sourceDate);
		// Adding days rolls over into the next month or year, and a negative num moves backward.
		// Example: Jan 30 plus 3 days is Feb 2.
		calendar.add(Calendar.DATE, num);
		return calendar.getTime();
	}

}
