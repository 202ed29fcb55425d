/*
 * Read-only start and end dates of a keyboard password, kept as plain strings.
 */
package com.calveria.common.bean;

public class KeyboardPwdTimeLimitBean {
    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
