/*
 * Holds a time and power reading for one lock as plain fields with accessors. It pairs the
 * device's time with a service time and adds identifiers, a sequence number and a status.
 */
package link.here.btprotocol.http.api.bean;

    public class DoorlockTimePowerBean {

    private String appId;
    /**
     * devicePower is an int that reads 0 until set. status, by contrast, is a String here, unlike
     * the int status in DoorlockRegisterBean.
     */
    private int devicePower;
    /**
     * deviceTime and serviceTime are unparsed strings, so any comparison between the two needs
     * parsing first.
     */
    private String deviceTime;
    private String huid;
    private String lockMac;
    private String pid;
    /**
     * seqNum is a string, like the seqNum fields of the other result beans in this package, so the
     * value can pass between them without conversion.
     */
    private String seqNum;
    private String serviceTime;
    private String status;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
