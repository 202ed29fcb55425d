/*
 * Holds an owner's temporary grant on a device in an area: its status and display name, remarks,
 * start and end times as strings, and counts of tenants using and not yet using it. It also holds
 * the granted tenants as CustomerDetails rows and their names joined for display. The bid, the
 * area, the device and both counts can be set, so a screen can fill a new grant before sending it.
 */
package com.calveria.common.bean;

import java.util.List;
import java.util.UUID;

/**
 * An owner's temporary door grant and the tenants it names.
 */
public class TempAuthMo {
    private String bid;
    private String authStatus;
    private String authStatusName;
    private String remarks;
    private String authStartTimeStr;
    private String authEndTimeStr;
    /**
     * May be null, so guard before iterating.
     */
    private List<CustomerDetails> details;
    private String areaId;
    private String deviceId;
    /**
     * This count and numberNotUsed are strings, so they must be parsed before any arithmetic.
     */
    private String numberUseing;
    private String numberNotUsed;
    private String firstAuthTantentName;
    /**
     * Holds the names ready to show; getDetails keeps the individual rows.
     */
    private String authTantentNames;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAuthStatusName() {
        return authStatusName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAuthStartTimeStr() {
        return authStartTimeStr;
    }

    public String getAuthEndTimeStr() {
        return authEndTimeStr;
    }

    public List<CustomerDetails> getDetails() {
        return details;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNumberUseing() {
        return numberUseing;
    }

    public void setNumberUseing(String numberUseing) {
        this.numberUseing = numberUseing;
    }

    public String getNumberNotUsed() {
        return numberNotUsed;
    }

    public void setNumberNotUsed(String numberNotUsed) {
        this.numberNotUsed = numberNotUsed;
    }

    public String getFirstAuthTantentName() {
        return firstAuthTantentName;
    }

    public String getAuthTantentNames() {
        return authTantentNames;
    }

    /**
     * One tenant of a grant. uuid tells rows apart on screen, also rows not yet sent.
     */
    public static class CustomerDetails {
        private String tenantName;
        private String tenantMobile;
        private String authBid;
        private boolean afterAdd;
        /**
         * A field initializer, so every new instance gets a fresh random id and a row keeps it for
         * as long as it lives. No setter exists, so the id can only change by writing the field
         * directly.
         */
        private String uuid = UUID.randomUUID().toString();

        public String getTenantName() {
            return tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getTenantMobile() {
            return tenantMobile;
        }

        public void setTenantMobile(String tenantMobile) {
            this.tenantMobile = tenantMobile;
        }

        public String getAuthBid() {
            return authBid;
        }

        public void setAuthBid(String authBid) {
            this.authBid = authBid;
        }

        /**
         * Marks a row as added on screen. No getter reads this flag here.
         */
        public void setAfterAdd(boolean afterAdd) {
            this.afterAdd = afterAdd;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
