/*
 * Holds one card record as plain string fields with getters and setters. Every field is a String,
 * including flags, times and states, so parsing and checks fall to the caller.
 */
package link.here.btprotocol.http.api.bean;

public class HuaweiNFCBean {

    /**
     * cardIndex, cardNo and id are separate strings, and nothing here links one to another.
     */
    private String cardIndex;
    private String cardName;
    private String cardNo;
    private String content;
    private String createTime;
    private String huid;
    private String id;
    /**
     * The field is named Imei with a capital I. A mapper that binds by field name expects the key
     * "Imei", while the accessors are getImei and setImei.
     */
    private String Imei;
    /**
     * isEnable is a String rather than a boolean, so a check must compare its text. Its getter is
     * getIsEnable, not isEnable.
     */
    private String isEnable;
    /**
     * lockSync, openState and state are free strings with no allowed set of values defined here.
     */
    private String lockSync;
    private String openState;
    private String pid;
    private String schema;
    /**
     * startTime and stopTime are unparsed strings, and no order between them is enforced.
     */
    private String startTime;
    private String state;
    private String stopTime;
    private String type;

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String Imei) {
        this.Imei = Imei;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getLockSync() {
        return lockSync;
    }

    public void setLockSync(String lockSync) {
        this.lockSync = lockSync;
    }

    public String getOpenState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
