/*
 * Read-only holder of a download address and version number for city data.
 */
package com.calveria.common.bean;

public class CheckCityData {
    private String downloadUrl;
    private String versionNo;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionNo() {
        return versionNo;
    }
}
