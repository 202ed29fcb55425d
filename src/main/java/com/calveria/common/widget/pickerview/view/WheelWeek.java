/*
 * Builds a two-wheel picker for a day in the coming week and a part of that day. setPicker must
 * run first. It finds both WheelView children of the given view and decides from the clock time
 * which periods of today are still open. It then fills the day wheel and the period wheel, and
 * installs a listener that swaps the period list when the day changes. The getters and setCyclic
 * read the wheels and lists that setPicker set up.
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
import java.util.List;

public class WheelWeek {
  public static final  int    WEEKDAYS     = 7;
  public static String[] WEEK         = {"\u5468\u65e5", "\u5468\u4e00", "\u5468\u4e8c", "\u5468\u4e09", "\u5468\u56db", "\u5468\u4e94", "\u5468\u516d",
  };

  /**
   * Static periods shared by every instance; the second argument is the value later returned by
   * getPeriodKey.
   */
  private static TimePeriod morning       = new TimePeriod("\u4e0a\u5348", "1044001");
  private static TimePeriod noon          = new TimePeriod("\u4e0b\u5348", "1044003");
  private static TimePeriod night         = new TimePeriod("\u665a\u4e0a", "1044004");

  /**
   * Results of the clock check in setPicker; SPLIT_NONE means today gets no entry on the day
   * wheel.
   */
  private static final int SPLIT_NONE     = -1;
  private static final int SPLIT_NORNING  = 0;
  private static final int SPLIT_NOON     = 1;
  private static final int SPLIT_NIGHT   = 2;

  private ArrayList<WeekBean>        week1Items;
  /**
   * Periods still open today, rebuilt on each setPicker call.
   */
  private ArrayList<TimePeriod>      week2Items = new ArrayList<>();
  /**
   * All three periods, used for every day other than today.
   */
  private ArrayList<TimePeriod>      defaultItems = new ArrayList<>();
  /**
   * Whichever list is currently on the period wheel; getCurrentWeekPeriod indexes into it, so it
   * must be reassigned whenever that wheel's adapter changes.
   */
  private ArrayList<TimePeriod>      newPeriods;

  private WheelView              wv_week1;
  private WheelView              wv_week2;
  /**
   * Set by setPicker and read by the day listener to know whether index 0 of the day wheel is
   * today.
   */
  private int                    currentIndex   = SPLIT_NORNING;
  private View                   view;


  public WheelWeek(View view) {
    this.view = view;
    setView(view);
    defaultItems.add(morning);
    defaultItems.add(noon);
    defaultItems.add(night);
  }

  public void setView(View view) {
    this.view = view;
  }


  public void setPicker(java.util.Date nowDate) {
    view.getContext();
    wv_week1 = view.findViewById(R.id.week1);
    wv_week2 = view.findViewById(R.id.week2);

    // Boundaries are built from today's date string. Every comparison below is strict, so a time
    // exactly on a boundary, or any time from 21:00 to midnight, falls to the last branch.
    String todayStr = DateUtils.toString(nowDate, "yyyy-MM-dd");
    Date morStartTime = DateUtils.toDate(todayStr + " 00:00:00");
    Date morEndTime = DateUtils.toDate(todayStr + " 11:00:00");
    Date afterStartTime = DateUtils.toDate(todayStr + " 16:00:00");
    Date afterEndTime = DateUtils.toDate(todayStr + " 21:00:00");

    if (nowDate.before(morEndTime) && nowDate.after(morStartTime)) {
      currentIndex = SPLIT_NORNING;
      week2Items.clear();
      week2Items.add(morning);
      week2Items.add(noon);
      week2Items.add(night);
    } else if (nowDate.after(morEndTime) && nowDate.before(afterStartTime)) {
      currentIndex = SPLIT_NOON;
      week2Items.clear();
      week2Items.add(noon);
      week2Items.add(night);
    } else if (nowDate.after(afterStartTime) && nowDate.before(afterEndTime)) {
      currentIndex = SPLIT_NIGHT;
      week2Items.clear();
      week2Items.add(night);
    } else {
      currentIndex = SPLIT_NONE;
      week2Items.clear();
      // Copied rather than aliased, so later clears of week2Items leave defaultItems intact.
      week2Items.addAll(defaultItems);
    }

    newPeriods = week2Items;

    week1Items = initWeekDatas(currentIndex, nowDate);
    wv_week1.setAdapter(new ArrayWheelAdapter(week1Items));
    if (currentIndex!=SPLIT_NONE) {
      wv_week2.setAdapter(new ArrayWheelAdapter(week2Items));
    }else {
      wv_week2.setAdapter(new ArrayWheelAdapter(defaultItems));
    }

    // Both wheels start at 0, which matches the initial newPeriods list.
    wv_week1.setCurrentItem(0);
    wv_week2.setCurrentItem(0);

    if (week1Items != null && !week1Items.isEmpty()) {
      wv_week1.setOnItemSelectedListener(new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
          if (week2Items != null && !week1Items.isEmpty()) {
            int current = wv_week2.getCurrentItem();
            // only "today" keeps the reduced list of remaining periods
            if (currentIndex != SPLIT_NONE) {
              // Index 0 is today only when initWeekDatas inserted a today entry.
              if (index == 0) {
                newPeriods = week2Items;
              } else {
                newPeriods = defaultItems;
              }
            } else {
              newPeriods = defaultItems;
            }

            // Clamps the old position to the new list; e.g. position 2 on the three-period list
            // becomes 0 when switching back to today's one-period list.
            current = (current >= newPeriods.size() - 1 ? newPeriods.size() - 1 : current);
            wv_week2.setAdapter(new ArrayWheelAdapter(newPeriods));
            wv_week2.setCurrentItem(current);

          }
        }
      });
    }
  }

  /**
   * Returns the next seven days starting tomorrow, each with a label and a weekday name. Today is
   * added at index 0 unless currentIndex is SPLIT_NONE, giving 8 or 7 entries.
   */
  private ArrayList<WeekBean> initWeekDatas(int currentIndex, Date nowDate) {

    ArrayList<WeekBean> items = new ArrayList<>();

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(nowDate);
    for (int i = 1; i <= WEEKDAYS; i++) {
      // Advancing before reading makes i = 1 tomorrow and i = 7 a week from today.
      calendar.add(Calendar.DATE, 1);
      Date date = calendar.getTime();
      WeekBean bean = new WeekBean();
      // Tomorrow gets a fixed label; later days use a month/day pattern.
      if (i == 1) {
        bean.setInfo("\u660e\u5929");
      } else {
        bean.setInfo(DateUtils.toString(date, "M\u6708d\u65e5"));
      }
      bean.setDate(date);

      bean.setWeekNum(date2Week(date));
      items.add(bean);
    }

    if (currentIndex!=SPLIT_NONE) {
      items.add(0, new WeekBean(nowDate, "\u4eca\u5929", date2Week(nowDate)));
    }

    return items;
  }

  /**
   * Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so WEEK is read with index 0 for
   * Sunday; e.g. a Wednesday (4) reads WEEK[3].
   */
  public static String date2Week(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    if (dayOfWeek >= 1 && dayOfWeek <= 7) {
      return WEEK[dayOfWeek - 1];
    }
    return null;
  }

  /**
   * Both wheels are set by setPicker, which must have run first.
   */
  public void setCyclic(boolean cyclic) {
    wv_week1.setCyclic(cyclic);
    wv_week2.setCyclic(cyclic);
  }

  public List<WeekBean> getWeekDate() {
    return week1Items;
  }

  /**
   * The day wheel's position maps straight into week1Items, since that list is the wheel's adapter
   * data.
   */
  public WeekBean getCurrentWeekDate() {
    return week1Items.get(wv_week1.getCurrentItem());
  }

  /**
   * This is the list built for today, not necessarily the one shown after a later day is picked;
   * getCurrentWeekPeriod reads the shown one.
   */
  public List<TimePeriod> getWeekTimePeriod() {
    return week2Items;
  }

  public TimePeriod getCurrentWeekPeriod() {
    return newPeriods.get(wv_week2.getCurrentItem());
  }

  /**
   * A display label paired with a key; getPickerViewText gives the label.
   */
  public static class TimePeriod {
    private String periodStr;
    private String periodKey;

    public TimePeriod(String periodStr, String periodKey) {
      this.periodStr = periodStr;
      this.periodKey = periodKey;
    }

    public String getPeriodStr() {
      return periodStr;
    }

    public void setPeriodStr(String periodStr) {
      this.periodStr = periodStr;
    }

    public String getPeriodKey() {
      return periodKey;
    }

    public void setPeriodKey(String periodKey) {
      this.periodKey = periodKey;
    }

    public String getPickerViewText() {
      return this.periodStr;
    }

  }


  /**
   * One entry on the day wheel; getPickerViewText joins the label and weekday name with a space.
   */
  public static class WeekBean {
    private Date date;
    private String info;
    private String weekNum;

    public WeekBean() {
    }

    public WeekBean(Date date, String info, String weekNum) {
      this.date = date;
      this.info = info;
      this.weekNum = weekNum;
    }

    public Date getDate() {
      return date;
    }

    public void setDate(Date date) {
      this.date = date;
    }

    public String getInfo() {
      return info;
    }

    public void setInfo(String info) {
      this.info = info;
    }

    public String getWeekNum() {
      return weekNum;
    }

    public void setWeekNum(String weekNum) {
      this.weekNum = weekNum;
    }

    public String getPickerViewText() {
      return this.info + " " + this.weekNum;
    }
  }

}
