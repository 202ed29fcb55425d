/*
 * Describes one staff member as read from the server: name, duty state, photo link, phone number
 * and role.
 */
package com.calveria.common.bean;

public class StaffBean {
    private String staffName;
    /**
     * The duty state is held as an int.
     */
    private int onDuty;
    private String headPicUrl;
    private String mobile;
    private String roleName;

    public String getStaffName() {
        return staffName;
    }

    public int getOnDuty() {
        return onDuty;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRoleName() {
        return roleName;
    }
}
