/*
 * Holds one key record as parsed by Gson. Each field is bound to its JSON key through
 * @SerializedName, so renaming a Java field leaves the wire name unchanged. Every value except
 * tagObject is a String, including the times, index, enable and state, so callers parse them
 * themselves. The accessors only read and write fields, with no validation or conversion.
 */
package link.here.btprotocol.http.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DoorLockKeysBean {

    /**
     * The annotation values equal the field names today. Keep the annotation strings as they are
     * when renaming a field, or parsing will stop filling it.
     */
    @SerializedName("createTime")
    private String createTime;

    @SerializedName("enable")
    private String enable;

    @SerializedName("huid")
    private String huid;

    /**
     * index and indexType are strings, so any numeric comparison must be done by the caller after
     * parsing.
     */
    @SerializedName("index")
    private String index;

    @SerializedName("indexType")
    private String indexType;

    @SerializedName("passwdmac")
    private String passwdmac;

    @SerializedName("pid")
    private String pid;

    @SerializedName("remark")
    private String remark;

    @SerializedName("startTime")
    private String startTime;

    @SerializedName("state")
    private String state;

    @SerializedName("stopTime")
    private String stopTime;


    /**
     * tagObject is decoded as a generic map. By default Gson turns nested JSON objects into maps,
     * arrays into lists and numbers into Double.
     */
    @SerializedName("tagObject")
    private Map<String, Object> tagObject;
    /**
     * tags is kept as a single string beside tagObject, and no code here keeps the two in step.
     */
    @SerializedName("tags")
    private String tags;
    @SerializedName("userMobile")
    private String userMobile;
    @SerializedName("userName")
    private String userName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getPasswdmac() {
        return passwdmac;
    }

    public void setPasswdmac(String passwdmac) {
        this.passwdmac = passwdmac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this bean.
     */
    public Map<String, Object> getTagObject() {
        return tagObject;
    }

    public void setTagObject(Map<String, Object> tagObject) {
        this.tagObject = tagObject;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
