package com.vallalin.saas.beans.apartment;

/**
 * Use state of a device; devices sort in this order.
 */
public enum AptTargetDeviceUseStatusBean {
    IN_USE, CAN_USE, CAN_NOT_USE
}
