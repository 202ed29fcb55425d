package com.calveria.common.bean;

import java.util.List;

/**
 * The keys of a room and its quick-unlock and lock/power state.
 */
public class RoomInfo {
    public List<String> openModes;
    private Locks locks;
    private QuickOpenDoorBean quickOpenDoorBean;
    private RoomStatusInfo lockedOrPowerCut;

    public Locks getLocks() {
        return locks;
    }

    public QuickOpenDoorBean getQuickOpenDoorBean() {
        return quickOpenDoorBean;
    }

    public RoomStatusInfo getLockedOrPowerCut() {
        return lockedOrPowerCut;
    }

    /**
     * The tenant's own keys and the keys others granted, grouped by person.
     */
    public static class Locks {
        private List<DoorlockPrivilegeBean> majorKeys;
        private List<TDoorKeysOfPersonItemBean> otherKeys;

        public Locks(List<DoorlockPrivilegeBean> majorKeys, List<TDoorKeysOfPersonItemBean> otherKeys) {
            this.majorKeys = majorKeys;
            this.otherKeys = otherKeys;
        }

        public List<DoorlockPrivilegeBean> getMajorKeys() {
            return majorKeys;
        }

        public List<TDoorKeysOfPersonItemBean> getOtherKeys() {
            return otherKeys;
        }
    }
}
