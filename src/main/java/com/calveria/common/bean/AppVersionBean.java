/*
 * Read-only record of a published app version, with publish address, version number, force-update
 * flag and AppVersionInfoBean notes.
 */
package com.calveria.common.bean;

import java.util.List;

public class AppVersionBean {
    private int id;
    private String publishUrl;
    private String versionNo;
    private Integer forceUpdate;
    private List<AppVersionInfoBean> infolist;

    public int getId() {
        return id;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public String getVersionNo() {
        return versionNo;
    }

    /**
     * Integer, so it can be null, unlike id which reads 0 when unset.
     */
    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public List<AppVersionInfoBean> getInfolist() {
        return infolist;
    }
}
