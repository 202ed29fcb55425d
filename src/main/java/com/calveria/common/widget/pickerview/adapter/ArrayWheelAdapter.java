/*
 * Wraps a list for a wheel: an out-of-range index yields null instead of throwing, and indexOf
 * uses the list's equals matching, giving -1 when absent.
 */
package com.calveria.common.widget.pickerview.adapter;

import java.util.List;

/**
 * The items of a list, shown by their getPickerViewText() or toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public T getItem(int index) {
        // Both index -1 and index size fall outside this range and return null.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
