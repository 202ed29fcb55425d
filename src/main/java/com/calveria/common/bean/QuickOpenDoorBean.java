/*
 * Carries the quick-unlock agreement status, its link, and the keys picked for quick unlock.
 * Callers can only read the values, and each one is null when unset.
 */
package com.calveria.common.bean;

import java.util.ArrayList;

/**
 * Quick-unlock agreement state and the keys chosen for quick unlock.
 */
public class QuickOpenDoorBean {
    private String sysProtocolStatus;
    private String sysProtocolUrl;
    private ArrayList<DoorlockPrivilegeBean> quickKeys;

    public String getSysProtocolStatus() {
        return sysProtocolStatus;
    }

    public String getSysProtocolUrl() {
        return sysProtocolUrl;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this bean.
     */
    public ArrayList<DoorlockPrivilegeBean> getQuickKeys() {
        return quickKeys;
    }
}
