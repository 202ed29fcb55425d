package com.calveria.common.bean;

/**
 * Withdrawal rules; delayDays is the days until the money arrives.
 */
public class PickupInfo {
    public String delayDays;
}
