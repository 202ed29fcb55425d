/*
 * Callback that lets a host cancel a screen's countdown when a push arrives.
 */
package com.calveria.plugin.device.deviceoperations;

public interface OnCancelTimerWhenPushComingListner {
    void cancelTimerWhenPushComing();
}
