package com.calveria.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys shown by the quick-unlock widget and notification, cached per room as JSON.
 */
public class UnLockingLocksCache {
    private ArrayList<DoorlockPrivilegeBean> majorKeys;

    public ArrayList<DoorlockPrivilegeBean> getMajorKeys() {
        return majorKeys;
    }

    public void setMajorKeys(List<DoorlockPrivilegeBean> majorKeys) {
        this.majorKeys = majorKeys == null ? null : new ArrayList<>(majorKeys);
    }
}
