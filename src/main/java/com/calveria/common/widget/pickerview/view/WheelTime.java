/*
 * Builds a date-and-time picker from five wheel views (year, month, day, hour, minute) and keeps
 * them within optional minimum and maximum bounds. setRange stores the bounds in static fields
 * that every instance shares. setPicker then fills each wheel's adapter and attaches listeners, so
 * changing a wheel calls postMonth, postDay, postHour and postMinite to rebuild the wheels below
 * it. The static START_ and END_ fields hold each wheel's current range and are rewritten at every
 * step. In MONTH_DAY_HOUR_MIN_HF the minute wheel shows quarter-hour labels from mTime, and
 * getTime reads the selection back as text.
 */
package com.calveria.common.widget.pickerview.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.calveria.common.widget.pickerview.adapter.HFNumberWheelAdapter;
import com.calveria.common.widget.pickerview.adapter.NumericWheelAdapter;
import com.calveria.common.widget.pickerview.lib.WheelView;
import com.calveria.common.widget.pickerview.listener.OnItemSelectedListener;
import com.calveria.lib.language.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelTime {
    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    /**
     * Chooses which wheels setPicker hides, the text size, and whether minutes come from a label
     * list or a numeric range.
     */
    private Type type;

    /**
     * Defaults to Type.ALL, so setPicker keeps all five wheels visible and uses text size 18.
     */
    public WheelTime(View view) {
        super();
        this.view = view;
        type = Type.ALL;
        setView(view);
    }

    public WheelTime(View view, Type type) {
        super();
        this.view = view;
        this.type = type;
        setView(view);
    }

    /**
     * Static format of year-month-day with a 24-hour hour and minute, with the locale fixed so the
     * output does not follow the device locale.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Loaded from resources in setPicker; the post methods build adapters with them, so they only
     * hold values after setPicker has run.
     */
    private String unitYear;
    private String unitMonth;
    private String unitDay;
    private String unitHours;
    private String unitMins;

    /**
     * -1 means no bound on that side; being static, a setRange call on one instance changes the
     * bounds every other instance sees.
     */
    private static int minYear = -1, minMonth = -1, minDay = -1, minHour = -1, minMin = -1;
    private static int maxYear = -1, maxMonth = -1, maxDay = -1, maxHour = -1, maxMin = -1;
    /**
     * Keeps the minimum hour as setRange read it, because quarter-hour mode in setPicker raises
     * minHour and needs a fixed base to add one to.
     */
    private static int rangeMinHour = -1;

    public void setRange(Date minDate, Date maxDate) {
        // Every bound is reset first, so passing null for either date clears that side instead of
        // keeping an older value.
        minYear = minMonth = minDay = minHour = minMin = -1;
        maxYear = maxMonth = maxDay = maxHour = maxMin = -1;
        Calendar minCalendar = Calendar.getInstance();
        if (minDate != null) {
            minCalendar.setTime(minDate);
            minYear = minCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the +1 stores months as 1 to 12; a minDate in March
            // gives minMonth = 3.
            minMonth = minCalendar.get(Calendar.MONTH) + 1;
            minDay = minCalendar.get(Calendar.DATE);
            minHour = minCalendar.get(Calendar.HOUR_OF_DAY);
            minMin = minCalendar.get(Calendar.MINUTE);
        }
        // Copied after the minimum is read, so it is -1 when minDate is null.
        rangeMinHour = minHour;
        Calendar maxCalendar = Calendar.getInstance();
        if (maxDate != null) {
            maxCalendar.setTime(maxDate);
            maxYear = maxCalendar.get(Calendar.YEAR);
            maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
            maxDay = maxCalendar.get(Calendar.DATE);
            maxHour = maxCalendar.get(Calendar.HOUR_OF_DAY);
            maxMin = maxCalendar.get(Calendar.MINUTE);
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Default year span used only when no year bound is set; setPicker overwrites these statics
     * with minYear and maxYear when set, and later instances inherit them.
     */
    private static int START_YEAR = 2016, END_YEAR = 2025;
    private static int START_MONTH = 1, END_MONTH = 12;
    private static int START_DAY = 1, END_DAY = 31;
    private static int START_HOUR = 0, END_HOUR = 23;
    private static int START_MIN = 0, END_MIN = 59;
    /**
     * Only filled in quarter-hour mode; the post methods and getTime reuse it whenever the
     * selected month, day and hour equal the minimum ones.
     */
    private String[] mTime;//自定义特殊的分钟调度

    public static int getSTART_YEAR() {
        return START_YEAR;
    }

    /**
     * Takes effect at the next setPicker call, and only if no minimum year is set, since setPicker
     * replaces START_YEAR with minYear.
     */
    public static void setSTART_YEAR(int sTART_YEAR) {
        START_YEAR = sTART_YEAR;
    }


    public static int getEND_YEAR() {
        return END_YEAR;
    }

    public static void setEND_YEAR(int eND_YEAR) {
        END_YEAR = eND_YEAR;
    }

    /**
     * 获取当月多少天
     */
    public int getLastDayOfMonth(int year, int month) {
        // Besides returning a count, this writes START_DAY and END_DAY as a side effect when the
        // given month is a bound month, and callers then read those statics.
        if (minYear == year && minMonth == month) {
            START_DAY = minDay;
        }
        if (maxYear == year && maxMonth == month) {
            END_DAY = maxDay;
        }
        if (minYear == maxYear && minMonth == maxMonth && minYear != -1) {
            START_DAY = minDay;
            END_DAY = maxDay;
        }
        // In the maximum month the result is maxDay, not the month length; with maxDay = 10 it
        // returns 10.
        if (maxYear == year && maxMonth == month) {
            return END_DAY;
        }
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before year and month, so a leftover day such as 31 cannot roll a
        // shorter month into the next one before the maximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // For month = 2 the calendar month is 1, and the actual maximum is 28 or 29 depending on
        // the year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * The month argument counts from 0 like Calendar.MONTH. The view must contain the five wheel
     * ids used below, and setRange must already have run for its bounds to apply here.
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        Context context = view.getContext();
        // Converts to 1-based months, so 0 becomes 1, matching minMonth and maxMonth.
        month = month + 1;
        unitYear = context.getString(R.string.pickerview_year);
        unitMonth = context.getString(R.string.pickerview_month);
        unitDay = context.getString(R.string.pickerview_day);
        unitHours = context.getString(R.string.pickerview_hours);
        unitMins = context.getString(R.string.pickerview_minutes);

        // 年
        wv_year = view.findViewById(com.calveria.common.R.id.year);
        START_YEAR = minYear != -1 ? minYear : START_YEAR;
        END_YEAR = maxYear != -1 ? maxYear : END_YEAR;
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, unitYear));// 设置"年"的显示数据
        // The item is an offset from the first year, so START_YEAR + 3 selects item 3.
        wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

        // 月
        wv_month = view.findViewById(com.calveria.common.R.id.month);
        // Reset on every call because the statics keep the previous call's range.
        START_MONTH = 1;
        END_MONTH = 12;
        if (minYear == year) {
            START_MONTH = minMonth;
        }
        if (maxYear == year) {
            END_MONTH = maxMonth;
        }
        // When both bounds share a year, the wheel is pinned to minMonth..maxMonth even if the
        // year argument differs; minMonth 4 and maxMonth 6 give months 4 to 6.
        if (minYear == maxYear && minYear != -1) {
            START_MONTH = minMonth;
            END_MONTH = maxMonth;
        }
        wv_month.setAdapter(new NumericWheelAdapter(START_MONTH, END_MONTH, unitMonth));
        // With month 5 and START_MONTH 4 this selects item 1.
        wv_month.setCurrentItem(month - START_MONTH);


        // 日
        wv_day = view.findViewById(com.calveria.common.R.id.day);
        START_DAY = 1;
        // getLastDayOfMonth may already set START_DAY and END_DAY here; the checks below apply the
        // same overrides again.
        END_DAY = getLastDayOfMonth(year, month);
        if (minYear == year && minMonth == month) {
            START_DAY = minDay;
        }
        if (maxYear == year && maxMonth == month) {
            END_DAY = maxDay;
        }
        if (minYear == maxYear && minMonth == maxMonth && minYear != -1) {
            START_DAY = minDay;
            END_DAY = maxDay;
        }
        wv_day.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY, unitDay));
        wv_day.setCurrentItem(day - START_DAY);


        // 时
        wv_hours = view.findViewById(com.calveria.common.R.id.hour);
        wv_mins = view.findViewById(com.calveria.common.R.id.min);
        START_HOUR = 0;
        END_HOUR = 23;
        // On the minimum day hours run from minHour to 23, and on the maximum day from 0 to
        // maxHour. If both bounds fall on one day, the last check gives minHour..maxHour, for
        // example 9 to 17.
        if (minYear == year && minMonth == month && minDay == day) {
            START_HOUR = minHour;
            END_HOUR = 23;
        }
        if (maxYear == year && maxMonth == month && maxDay == day) {
            START_HOUR = 0;
            END_HOUR = maxHour;
        }
        if (minYear == maxYear && minMonth == maxMonth && minDay == maxDay && minYear != -1) {
            START_HOUR = minHour;
            END_HOUR = maxHour;
        }
        // 分
        START_MIN = 0;
        END_MIN = 59;

        // In the quarter-hour mode, minutes are a label list (mTime), not a numeric range. The
        // list starts at the first quarter after minute, for example minute = 20 gives {"30", "45"}
        // and minute = 0 gives all four.
        if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
            START_MIN = minute;
            // For minute of 45 or more, none of the later branches matches, so mTime stays as set here.
            // At hour 23 there is no next hour, so the list is left empty.
            if (minute >= 45) {
                // 本小时已无可选的刻钟，从下一小时开始
                if (START_HOUR <= 22) {
                    START_HOUR = START_HOUR + 1;
                    // This changes the shared static lower bound, so later checks treat the next
                    // hour as the earliest allowed hour. Further setPicker calls in this mode
                    // without a new setRange leave it at that same hour.
                    minHour = rangeMinHour + 1;
                    mTime = new String[]{"00", "15", "30", "45"};
                } else {
                    mTime = new String[]{};
                }
            }
            if (minute == 0) {
                mTime = new String[]{"00", "15", "30", "45"};
            } else if (minute > 0 && minute < 15) {
                mTime = new String[]{"15", "30", "45"};
            } else if (minute >= 15 && minute < 30) {
                mTime = new String[]{"30", "45"};
            } else if (minute >= 30 && minute < 45) {
                mTime = new String[]{"45"};
            }

        } else {
            // Here the minute range is narrowed by comparing against the given hour. The hour
            // wheel itself always starts at item 0.
            if (minYear == year && minMonth == month && minDay == day && minHour == hour) {
                // On the exact minimum hour, minutes start at minMin; minMin = 30 gives 30 to 59.
                START_MIN = minMin;
                END_MIN = 59;
            }
            if (maxYear == year && maxMonth == month && maxDay == day && maxHour == hour) {
                START_MIN = 0;
                END_MIN = maxMin;
            }
            if (minYear == maxYear && minMonth == maxMonth && minDay == maxDay && minHour == maxHour && minYear != -1) {
                START_MIN = minMin;
                END_MIN = maxMin;
            }
        }
        // The label adapter shows the mTime strings, while the numeric one shows
        // START_MIN..END_MIN; both start at item 0.
        if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
            wv_mins.setAdapter(new HFNumberWheelAdapter(mTime, unitMins));// 设置"分"的显示数据
            wv_mins.setCurrentItem(0);// 初始化时显示的数据

        } else {
            wv_mins.setAdapter(new NumericWheelAdapter(START_MIN, END_MIN, unitMins));// 设置"分"的显示数据
            wv_mins.setCurrentItem(0);// 初始化时显示的数据

        }
        // Built after the minute block because quarter-hour mode may have raised START_HOUR by one
        // there.
        wv_hours.setAdapter(new NumericWheelAdapter(START_HOUR, END_HOUR, unitHours));// 设置"小时"的显示数据
        // Item 0 is START_HOUR, not the hour argument.
        wv_hours.setCurrentItem(0);// 初始化时显示的数据
        // 添加滚轮联动监听
        OnItemSelectedListener yearListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                postMonth();
                postDay();
                postHour();
                postMinite();

            }
        };
        OnItemSelectedListener monthListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                postDay();
                postHour();
                postMinite();

            }
        };
        OnItemSelectedListener dayListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                postHour();
                postMinite();

            }
        };
        OnItemSelectedListener hourListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                postMinite();
            }
        };

        wv_year.setOnItemSelectedListener(yearListener);

        wv_month.setOnItemSelectedListener(monthListener);

        wv_day.setOnItemSelectedListener(dayListener);

        wv_hours.setOnItemSelectedListener(hourListener);

        // 按类型隐藏不需要的滚轮，并指定选择器字体的大小
        int textSize = 6;
        switch (type) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                wv_hours.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                textSize = 24;
                break;
            case HOURS_MINS:
                wv_year.setVisibility(View.GONE);
                wv_month.setVisibility(View.GONE);
                wv_day.setVisibility(View.GONE);
                textSize = 24;
                break;
            case MONTH_DAY_HOUR_MIN:
            case MONTH_DAY_HOUR_MIN_HF:
                wv_year.setVisibility(View.GONE);
                textSize = 24;
                break;
            case YEAR_MONTH:
                wv_day.setVisibility(View.GONE);
                wv_hours.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                textSize = 24;
                break;
            case MONTH_DAY_HOUR:
                wv_year.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                textSize = 24;
                break;
            case YEAR_MONTH_DAY_HOURS:
                wv_mins.setVisibility(View.GONE);
                textSize = 24;
                break;
            default:
                break;
        }
        // The size is applied to hidden wheels as well, so it is already in place if they are
        // shown again.
        wv_day.setTextSize(textSize);
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_mins.setTextSize(textSize);

    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class.
     */
    private static Handler postHander = new Handler();

    private void postMonth() {
        // Reads the year wheel's current item and compares it directly with minYear and maxYear.
        int year = wv_year.getCurrentItem();
        START_MONTH = 1;
        END_MONTH = 12;
        if (year == minYear) {
            START_MONTH = minMonth;
        }
        if (year == maxYear) {
            END_MONTH = maxMonth;
        }
        // Unlike setPicker, this pins both ends only when the bounds share both year and month.
        if (minYear == maxYear && minMonth == maxMonth && minYear != -1) {
            START_MONTH = minMonth;
            END_MONTH = maxMonth;
        }
        wv_month.setAdapter(new NumericWheelAdapter(START_MONTH, END_MONTH, unitMonth));
        wv_month.setCurrentItem(0);// 初始化时显示的数据
    }


    /**
     * 实时更新Day
     */
    private void postDay() {
        int year = wv_year.getCurrentItem();
        int month = wv_month.getCurrentItem();//月

        // In quarter-hour mode the year wheel is hidden, so only the month item is compared with
        // minMonth.
        if (wv_month.getCurrentItem() == minMonth && (type.equals(Type.MONTH_DAY_HOUR_MIN_HF) || wv_year.getCurrentItem() == minYear)) {
            START_DAY = minDay;
        } else {
            START_DAY = 1;
        }
        // As in setPicker, this call can also write START_DAY and END_DAY, and the checks below
        // reapply the bounds.
        END_DAY = getLastDayOfMonth(year, month);
        if (year == minYear && month == minMonth) {
            START_DAY = minDay;
        }
        if (year == maxYear && month == maxMonth) {
            END_DAY = maxDay;
        }
        if (minYear == maxYear && minMonth == maxMonth && minYear != -1) {
            START_DAY = minDay;
            END_DAY = maxDay;
        }
        wv_day.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY, unitDay));
        wv_day.setCurrentItem(0);


        // In the minimum month the hour and minute wheels are rebuilt here as well, with hours
        // from minHour to 23.
        if (year == minYear && month == minMonth) {
            wv_hours.setAdapter(new NumericWheelAdapter(minHour, 23, unitHours));// 设置"时"的显示数据
            wv_hours.setCurrentItem(0);// 初始化时显示的数据

            if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
                // mTime is used only when the day and hour items match minDay and minHour;
                // otherwise all four quarters are offered.
                if (month == minMonth && wv_day.getCurrentItem() == minDay && wv_hours.getCurrentItem() == minHour) {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(mTime, unitMins));// 设置"分"的显示数据
                } else {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(new String[]{"00", "15", "30", "45"}, unitMins));// 设置"分"的显示数据
                }
            } else {
                // START_MIN is not recomputed here; it holds whatever the last setPicker or
                // postMinite call left in it.
                wv_mins.setAdapter(new NumericWheelAdapter(START_MIN, 59, unitMins));// 设置"分"的显示数据
            }
            wv_mins.setCurrentItem(0);// 初始化时显示的数据

        }

        if (year == maxYear && month == maxMonth) {
            // In the maximum month hours run from 0 to maxHour, and minutes stop at maxMin.
            wv_hours.setAdapter(new NumericWheelAdapter(0, maxHour, unitHours));// 设置"时"的显示数据
            wv_hours.setCurrentItem(0);// 初始化时显示的数据
            if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
                if (month == minMonth && wv_day.getCurrentItem() == minDay && wv_hours.getCurrentItem() == minHour) {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(mTime, unitMins));// 设置"分"的显示数据
                } else {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(new String[]{"00", "15", "30", "45"}, unitMins));// 设置"分"的显示数据
                }
            } else {
                wv_mins.setAdapter(new NumericWheelAdapter(START_MIN, maxMin, unitMins));// 设置"分"的显示数据

            }
            wv_mins.setCurrentItem(0);// 初始化时显示的数据
        }
    }

    private void postHour() {
        int year = wv_year.getCurrentItem();
        int month = wv_month.getCurrentItem();//月
        int day = wv_day.getCurrentItem();//日

        // The start hour follows the same rule as postDay: the year is ignored in quarter-hour
        // mode.
        if (wv_month.getCurrentItem() == minMonth && wv_day.getCurrentItem() == minDay && (type.equals(Type.MONTH_DAY_HOUR_MIN_HF) || wv_year.getCurrentItem() == minYear)) {
            START_HOUR = minHour;
        } else {
            START_HOUR = 0;
        }
        END_HOUR = 23;

        if (year == minYear && month == minMonth && day == minDay) {
            START_HOUR = minHour;
        }
        if (year == maxYear && month == maxMonth && day == maxDay) {
            END_HOUR = maxHour;
        }
        // When both bounds fall on one day, the hour wheel becomes minHour..maxHour and overrides
        // the checks above.
        if (minYear == maxYear && minMonth == maxMonth && minDay == maxDay && minYear != -1) {
            START_HOUR = minHour;
            END_HOUR = maxHour;
        }
        wv_hours.setAdapter(new NumericWheelAdapter(START_HOUR, END_HOUR, unitHours));// 设置"时"的显示数据
        wv_hours.setCurrentItem(0);// 初始化时显示的数据

        // Minutes are rebuilt only on a bound day; on other days the minute wheel keeps its
        // adapter until postMinite runs.
        if (year == minYear && month == minMonth && day == minDay) {
            if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
                if (month == minMonth && day == minDay && wv_hours.getCurrentItem() == minHour) {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(mTime, unitMins));// 设置"分"的显示数据
                } else {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(new String[]{"00", "15", "30", "45"}, unitMins));// 设置"分"的显示数据
                }
            } else {
                wv_mins.setAdapter(new NumericWheelAdapter(START_MIN, 59, unitMins));// 设置"分"的显示数据
            }

            wv_mins.setCurrentItem(0);// 初始化时显示的数据
        }

        if (year == maxYear && month == maxMonth && day == maxDay) {
            if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
                if (month == minMonth && day == minDay && wv_hours.getCurrentItem() == minHour) {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(mTime, unitMins));// 设置"分"的显示数据
                } else {
                    wv_mins.setAdapter(new HFNumberWheelAdapter(new String[]{"00", "15", "30", "45"}, unitMins));// 设置"分"的显示数据
                }
            } else {
                wv_mins.setAdapter(new NumericWheelAdapter(START_MIN, maxMin, unitMins));// 设置"分"的显示数据

            }
            wv_mins.setCurrentItem(0);// 初始化时显示的数据
        }
    }

    private void postMinite() {
        int year = wv_year.getCurrentItem();
        int month = wv_month.getCurrentItem();//月
        int day = wv_day.getCurrentItem();//日
        int hour = wv_hours.getCurrentItem();


        // Reset first so that a range narrowed for a bound hour does not carry over to other
        // hours.
        START_MIN = 0;
        END_MIN = 59;
        if (year == minYear && month == minMonth && day == minDay && hour == minHour) {
            START_MIN = minMin;
        }
        if (year == maxYear && month == maxMonth && day == maxDay && hour == maxHour) {
            END_MIN = maxMin;
        }
        // Both bounds in the same hour give minMin..maxMin, for example 10 to 40.
        if (minYear == maxYear && minMonth == maxMonth && minDay == maxDay && minHour == maxHour && minYear != -1) {
            START_MIN = minMin;
            END_MIN = maxMin;
        }

        if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
            // The year is not compared here, so in quarter-hour mode mTime applies whenever month,
            // day and hour match the minimum.
            if (month == minMonth && day == minDay && hour == minHour) {
                wv_mins.setAdapter(new HFNumberWheelAdapter(mTime, unitMins));// 设置"分"的显示数据
            } else {
                wv_mins.setAdapter(new HFNumberWheelAdapter(new String[]{"00", "15", "30", "45"}, unitMins));// 设置"分"的显示数据
            }
        } else {
            wv_mins.setAdapter(new NumericWheelAdapter(START_MIN, END_MIN, unitMins));// 设置"分"的显示数据

        }
        wv_mins.setCurrentItem(0);// 初始化时显示的数据
    }


    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // The wheels are only assigned in setPicker, so calling this earlier throws a
        // NullPointerException.
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    /**
     * 返回选择时间日期
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        // Joins the current items as year-month-day hour: with no zero padding.
        sb.append((wv_year.getCurrentItem()))
                .append("-").append((wv_month.getCurrentItem()))
                .append("-").append((wv_day.getCurrentItem()))
                .append(" ").append((wv_hours.getCurrentItem())).append(":");
        if (type.equals(Type.MONTH_DAY_HOUR_MIN_HF)) {
            // Minute items are indexes into a label list. Index 2 of the full quarter list gives
            // "30", while the minimum month, day and hour use mTime instead.
            if (wv_month.getCurrentItem() == minMonth && wv_day.getCurrentItem() == minDay && wv_hours.getCurrentItem() == minHour) {
                sb.append(mTime[wv_mins.getCurrentItem()]);
            } else {
                sb.append(new String[]{"00", "15", "30", "45"}[wv_mins.getCurrentItem()]);
            }
        } else {
            // Outside quarter-hour mode the minute item is appended as it is.
            sb.append(wv_mins.getCurrentItem());
        }
        return sb.toString();
    }

    /**
     * MONTH_DAY_HOUR_MIN_HF hides the same wheels as MONTH_DAY_HOUR_MIN; the two differ only in
     * showing minutes as quarter-hour labels.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, MONTH_DAY_HOUR_MIN_HF,
        YEAR_MONTH, MONTH_DAY_HOUR, YEAR_MONTH_DAY_HOURS_MINS, YEAR_MONTH_DAY_HOURS
    }
}
