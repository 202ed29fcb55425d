package com.calveria.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the default EventBus.
 */
public class BusHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
