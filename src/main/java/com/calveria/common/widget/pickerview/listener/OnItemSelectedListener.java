package com.calveria.common.widget.pickerview.listener;

/**
 * Called when a wheel settles on an item; index is the position in the wheel's adapter.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
