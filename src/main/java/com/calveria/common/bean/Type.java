package com.calveria.common.bean;

/**
 * Room device kinds, matched by name with a device's type value.
 */
public enum Type {
    APT_WATER_HEATER, LAMP, APT_AC, OUTLET, WATERMETER_485_WITH_VALVE_HOT, WATERMETER_485_WITH_VALVE_COLD
}
