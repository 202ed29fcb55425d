/*
 * Read-only holder of one remark line from an app version's infolist.
 */
package com.calveria.common.bean;

public class AppVersionInfoBean {
    private String remark;

    public String getRemark() {
        return remark;
    }
}
