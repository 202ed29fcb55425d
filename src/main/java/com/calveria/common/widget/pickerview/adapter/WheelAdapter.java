package com.calveria.common.widget.pickerview.adapter;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
