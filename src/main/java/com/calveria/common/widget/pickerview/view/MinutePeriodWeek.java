/*
 * Fills three linked wheels (day, hour and quarter hour) from a start moment rounded up to the
 * next quarter. setPicker builds the day list and then rebuilds hours and quarters in that order,
 * since each list depends on the wheels before it. Selection listeners rebuild the later lists
 * when the day or hour changes and keep the earlier hour text or quarter key when it is still
 * offered. The getters turn wheel positions back into the current list items.
 */
package com.calveria.common.widget.pickerview.view;

import android.view.View;

import com.calveria.common.R;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.widget.pickerview.adapter.ArrayWheelAdapter;
import com.calveria.common.widget.pickerview.lib.WheelView;
import com.calveria.common.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Three wheels: a day (maxDays days from the start date), an hour ("09时") and a quarter of an
 * hour ("15分"). The first selectable moment is the start date rounded up to the next quarter;
 * on that first day and hour the earlier hours and quarters are left out.
 */
public class MinutePeriodWeek {

    private static final String[] QUARTERS = {"00", "15", "30", "45"};

    private View view;
    private WheelView wv_day;
    private WheelView wv_hour;
    private WheelView wv_minute;

    private int maxDays = WheelWeek.WEEKDAYS;
    private ArrayList<WeekBean> dayItems = new ArrayList<>();
    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<TimePeriod> minuteItems = new ArrayList<>();
    /**
     * Hour and quarter index of the first selectable moment, which apply only to day 0 and to its
     * first hour.
     */
    private int firstHour;
    private int firstQuarter;

    public MinutePeriodWeek(View view) {
        this.view = view;
        wv_day = view.findViewById(R.id.week1);
        wv_hour = view.findViewById(R.id.week2);
        wv_minute = view.findViewById(R.id.week3);
    }

    /**
     * Read only by setPicker, so it must be set before that call.
     */
    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public void setPicker(Date startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        // Rounds up to a quarter: 14:07 gives 1 and 14:15; 14:50 gives 4, which rolls over to
        // 15:00; 23:50 rolls into the next day.
        int quarter = (minute + 14) / 15;
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.MINUTE, quarter * 15);
        firstHour = calendar.get(Calendar.HOUR_OF_DAY);
        firstQuarter = calendar.get(Calendar.MINUTE) / 15;

        // Day labels compare against the current date, not the start date, so a start that rounds
        // past midnight makes day 0 read as tomorrow.
        Calendar today = Calendar.getInstance();
        dayItems = new ArrayList<>();
        for (int i = 0; i < maxDays; i++) {
            Date date = calendar.getTime();
            int diff = daysBetween(today, calendar);
            String info;
            if (diff == 0) {
                info = "今天";
            } else if (diff == 1) {
                info = "明天";
            } else {
                info = DateUtils.toString(date, "M月d日");
            }
            dayItems.add(new WeekBean(date, info, WheelWeek.date2Week(date)));
            // Each day's Date keeps the rounded time of day of the first moment.
            calendar.add(Calendar.DATE, 1);
        }
        wv_day.setAdapter(new ArrayWheelAdapter<>(dayItems));
        // Each wheel is reset to 0 before the next list is built, because updateHours and
        // updateMinutes read the earlier wheels' positions.
        wv_day.setCurrentItem(0);
        updateHours();
        wv_hour.setCurrentItem(0);
        updateMinutes();
        wv_minute.setCurrentItem(0);

        wv_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Read before updateHours replaces hourItems. When the old hour no longer exists
                // on the new day, for example 08时 after moving back to day 0 with firstHour 14,
                // the first hour is chosen. Neither setAdapter nor setCurrentItem calls listeners,
                // so minutes are refreshed here.
                String hour = getCurrentHoure();
                updateHours();
                int hourIndex = hourItems.indexOf(hour);
                wv_hour.setCurrentItem(hourIndex < 0 ? 0 : hourIndex);
                refreshMinutes();
            }
        });
        wv_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshMinutes();
            }
        });
    }

    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Both dates are cut to midnight, and rounding absorbs 23- or 25-hour days around clock
        // changes.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    private void updateHours() {
        // Only day 0 starts at firstHour; other days offer all 24 hours.
        int start = wv_day.getCurrentItem() == 0 ? firstHour : 0;
        hourItems = new ArrayList<>();
        for (int h = start; h < 24; h++) {
            hourItems.add(String.format("%02d时", h));
        }
        wv_hour.setAdapter(new ArrayWheelAdapter<>(hourItems));
    }

    private void updateMinutes() {
        // Hour position 0 is firstHour only on day 0, so quarters are trimmed just for the first
        // moment's hour.
        boolean first = wv_day.getCurrentItem() == 0 && wv_hour.getCurrentItem() == 0;
        int start = first ? firstQuarter : 0;
        minuteItems = new ArrayList<>();
        for (int q = start; q < QUARTERS.length; q++) {
            minuteItems.add(new TimePeriod(QUARTERS[q] + "分", QUARTERS[q]));
        }
        wv_minute.setAdapter(new ArrayWheelAdapter<>(minuteItems));
    }

    private void refreshMinutes() {
        // Read before updateMinutes replaces minuteItems; the same quarter key is chosen again if
        // still offered, otherwise position 0.
        TimePeriod current = getCurrentWeekPeriod();
        updateMinutes();
        int index = 0;
        for (int i = 0; current != null && i < minuteItems.size(); i++) {
            if (minuteItems.get(i).getPeriodKey().equals(current.getPeriodKey())) {
                index = i;
            }
        }
        wv_minute.setCurrentItem(index);
    }

    public void setCyclic(boolean cyclic) {
        wv_day.setCyclic(cyclic);
        wv_hour.setCyclic(cyclic);
        wv_minute.setCyclic(cyclic);
    }

    public WeekBean getCurrentWeekDate() {
        // Relies on getCurrentItem giving a position, as it does for any adapter other than
        // NumericWheelAdapter.
        return dayItems.get(wv_day.getCurrentItem());
    }

    public String getCurrentHoure() {
        int index = wv_hour.getCurrentItem();
        // Returns null when the position is beyond the list.
        return index < hourItems.size() ? hourItems.get(index) : null;
    }

    public TimePeriod getCurrentWeekPeriod() {
        int index = wv_minute.getCurrentItem();
        return index < minuteItems.size() ? minuteItems.get(index) : null;
    }

    public static class TimePeriod extends WheelWeek.TimePeriod {
        public TimePeriod(String periodStr, String periodKey) {
            super(periodStr, periodKey);
        }
    }

    public static class WeekBean extends WheelWeek.WeekBean {
        public WeekBean(Date date, String info, String weekNum) {
            super(date, info, weekNum);
        }
    }
}
