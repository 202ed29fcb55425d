/*
 * Describes a firmware update for a lock: current and new firmware versions as ints, a force
 * value, an md5 checksum, a package size, an address and a software id. It implements
 * Serializable, so an instance can travel whole through Java serialization, such as a Bundle
 * extra.
 */
package link.here.btprotocol.http.api.bean;

import java.io.Serializable;

public class LockFirmwareBean implements Serializable {

    /**
     * Versions are ints, so whether the new one is higher is a plain numeric comparison; for
     * example 12 against a current 11 is newer.
     */
    private int firmVersionNew;
    private int firmVersionNow;
    private int force;
    private String md5;
    /**
     * packageSize is a String and must be parsed before it is used as a number.
     */
    private String packageSize;
    private String softAddress;
    private String softId;

    public int getFirmVersionNew() {
        return firmVersionNew;
    }

    public void setFirmVersionNew(int firmVersionNew) {
        this.firmVersionNew = firmVersionNew;
    }

    public int getFirmVersionNow() {
        return firmVersionNow;
    }

    public void setFirmVersionNow(int firmVersionNow) {
        this.firmVersionNow = firmVersionNow;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getSoftAddress() {
        return softAddress;
    }

    public void setSoftAddress(String softAddress) {
        this.softAddress = softAddress;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }
}
