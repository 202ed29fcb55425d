/*
 * Plain holder for a lock's details, filled field by field through setters. The firmware and
 * hardware versions, model, brand and status can be read back through getters.
 */
package link.here.btprotocol.core.utils.bean;

/**
 * 门锁详情（76 指令返回）
 */
public class LockDetailBean {

    /**
     * Single-byte fields are signed in Java, so a raw value above 127 reads as negative; use value
     * & 0xFF to get 0 to 255.
     */
    private byte power;
    /**
     * The times are plain ints, and their unit is not defined here.
     */
    private int lockTime;
    /**
     * Example: a firmware byte 0xC8 reads as -56, and -56 & 0xFF gives 200.
     */
    private byte firmwareVersion;
    private byte hardwareVersion;
    private byte sdkVersion;
    private byte lockModel;
    /**
     * The brand, ids and MAC are Strings and stay null until set.
     */
    private String lockBrand;
    private byte lockStatus;
    private int lockInitTime;
    private String pid;
    private String bid;
    private String lockMac;

    public void setPower(byte power) {
        this.power = power;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public byte getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(byte firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public byte getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(byte hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSdkVersion(byte sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public byte getLockModel() {
        return lockModel;
    }

    public void setLockModel(byte lockModel) {
        this.lockModel = lockModel;
    }

    public String getLockBrand() {
        return lockBrand;
    }

    public void setLockBrand(String lockBrand) {
        this.lockBrand = lockBrand;
    }

    public byte getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(byte lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setLockInitTime(int lockInitTime) {
        this.lockInitTime = lockInitTime;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
