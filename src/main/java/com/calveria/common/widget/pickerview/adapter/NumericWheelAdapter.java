package com.calveria.common.widget.pickerview.adapter;

/**
 * The whole numbers from minValue to maxValue; the wheel shows each followed by the label (a unit
 * such as the year or hour sign).
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private int minValue;
    private int maxValue;
    private String label;

    public NumericWheelAdapter(int minValue, int maxValue, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label == null ? "" : label;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public int indexOf(Integer o) {
        return o - minValue;
    }

    public String getLabel() {
        return label;
    }
}
