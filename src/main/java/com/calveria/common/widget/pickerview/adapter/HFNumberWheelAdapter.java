/*
 * Supplies a wheel with a fixed list of strings, each followed by a unit suffix; by default these
 * are the four quarter-hour minute labels "00", "15", "30" and "45" with no unit. indexOf maps a
 * label back to its position, stripping the unit first, and falls back to 0 when the text is empty
 * or not in the list.
 */
package com.calveria.common.widget.pickerview.adapter;

import android.text.TextUtils;

/**
 * 0  15  30  45 的时间间隔
 */
public class HFNumberWheelAdapter implements WheelAdapter<String> {

    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;
    private static String[] defultTimes = {"00", "15", "30", "45"};
    // Values
    private String[] times;
    private String unit;
    private int minValue;
    private int maxValue;


    /**
     * Default constructor
     */
    public HFNumberWheelAdapter() {
        this(defultTimes, "");
    }

    /**
     * Constructor
     *
     * @param times - the times of times
     * @param unit  - the unit postfix
     */
    public HFNumberWheelAdapter(String[] times, String unit) {
        this.times = times;
        this.unit = unit;
    }

    @Override
    public String getItem(int index) {
        // The index must lie within 0 to getItemsCount() - 1. For example, with unit "分", index 2
        // gives "30分".
        return times[index] + unit;
    }

    @Override
    public int getItemsCount() {
        return times.length;
    }

    @Override
    public int indexOf(String obj) {

        if (!TextUtils.isEmpty(unit) && !TextUtils.isEmpty(obj)){
            // Cuts the text at the first occurrence of the unit, so "30分" becomes "30" and matches
            // index 2.
            obj = obj.substring(0, obj.indexOf(unit));
        }

        if (!TextUtils.isEmpty(obj)){
            return indexOfArray(obj);
        }



        return 0;
    }

    private int indexOfArray(String str) {
        for (int i = 0; i < times.length; i++) {
            if (times[i].equals(str)) {
                return i;
            }
        }
        // Returning 0 means input that is not in the list selects the first item instead of
        // failing.
        return 0;

    }
}
