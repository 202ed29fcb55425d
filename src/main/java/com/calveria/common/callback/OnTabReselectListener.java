/*
 * A callback interface with one method, onTabReselect, that takes no arguments.
 */
package com.calveria.common.callback;

public interface OnTabReselectListener {
    void onTabReselect();
}
