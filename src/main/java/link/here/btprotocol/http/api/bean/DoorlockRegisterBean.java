/*
 * Carries the details of a registered door lock as plain fields with getters and setters, with no
 * logic, validation or annotations. Any mapper that binds by name therefore uses the field names
 * as keys. Identifier, brand, version, MAC and time fields are strings, while devicePower,
 * lockStatus and status are ints.
 */
package link.here.btprotocol.http.api.bean;

public class DoorlockRegisterBean {

    private String bid;
    private String brandId;
    /**
     * As an int, devicePower reads 0 when never set, so a missing value cannot be told apart from
     * a real 0.
     */
    private int devicePower;
    /**
     * deviceTime and serviceTime are both kept as strings. Nothing here parses or compares them,
     * and no format is enforced.
     */
    private String deviceTime;
    /**
     * firmVersion and hardVersion are strings here, while LockFirmwareBean holds firmware versions
     * as ints. Moving a version between the two needs parsing.
     */
    private String firmVersion;
    private String hardVersion;
    private String id;
    private String lockBrandName;
    private String lockBrandNo;
    private String lockFactory;
    /**
     * lockMac is returned exactly as stored. Unlike the getter in LockTaskBean, this one does not
     * upper-case it, so normalise case before comparing with upper-cased MACs.
     */
    private String lockMac;
    private String lockName;
    /**
     * lockStatus and status are ints that also read 0 until set.
     */
    private int lockStatus;
    private String model;
    private String pid;
    private String sdkVersion;
    private String serviceTime;
    private String softId;
    private int status;
    /**
     * tags is a single string, with no structured map beside it as DoorLockKeysBean has.
     */
    private String tags;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public int getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(int devicePower) {
        this.devicePower = devicePower;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getFirmVersion() {
        return firmVersion;
    }

    public void setFirmVersion(String firmVersion) {
        this.firmVersion = firmVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockBrandName() {
        return lockBrandName;
    }

    public void setLockBrandName(String lockBrandName) {
        this.lockBrandName = lockBrandName;
    }

    public String getLockBrandNo() {
        return lockBrandNo;
    }

    public void setLockBrandNo(String lockBrandNo) {
        this.lockBrandNo = lockBrandNo;
    }

    public String getLockFactory() {
        return lockFactory;
    }

    public void setLockFactory(String lockFactory) {
        this.lockFactory = lockFactory;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
