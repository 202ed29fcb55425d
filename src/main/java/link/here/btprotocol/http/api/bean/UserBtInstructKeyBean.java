/*
 * Carries thirteen strings for one card or lock instruction, from seqNum and pid through lockmac,
 * behind plain getters and setters with no validation. Every value is a String, so any numeric or
 * status parsing falls to the caller.
 */
package link.here.btprotocol.http.api.bean;

import com.google.gson.annotations.SerializedName;

public class UserBtInstructKeyBean {

    /**
     * Gson reads and writes each field under the key in its SerializedName annotation. Every key
     * here equals its field name, so a field renamed in Java keeps its JSON key only while the
     * annotation stays.
     */
    @SerializedName("seqNum")
    private String seqNum;
    @SerializedName("pid")
    private String pid;
    @SerializedName("huid")
    private String huid;
    @SerializedName("appNo")
    private String appNo;
    @SerializedName("cardId")
    private String cardId;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("index")
    private String index;
    @SerializedName("indexType")
    private String indexType;
    @SerializedName("instructionNum")
    private String instructionNum;
    @SerializedName("instructionStatus")
    private String instructionStatus;
    @SerializedName("instructionContent")
    private String instructionContent;
    @SerializedName("customPassword")
    private String customPassword;
    @SerializedName("lockmac")
    private String lockmac;

    /**
     * Getters and setters only pass references along. None trims, checks or converts a value, so a
     * key missing from the JSON reaches the caller as null.
     */
    public String getAppNo() {
        return appNo;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCustomPassword() {
        return customPassword;
    }

    public String getHuid() {
        return huid;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexType() {
        return indexType;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public String getInstructionNum() {
        return instructionNum;
    }

    public String getInstructionStatus() {
        return instructionStatus;
    }

    public String getLockmac() {
        return lockmac;
    }

    public String getPid() {
        return pid;
    }

    public String getSeqNum() {
        return seqNum;
    }

    /**
     * Each setter replaces its field outright. A bean reused for a second instruction keeps any
     * field that is not set again.
     */
    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCustomPassword(String customPassword) {
        this.customPassword = customPassword;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public void setInstructionContent(String instructionContent) {
        this.instructionContent = instructionContent;
    }

    public void setInstructionNum(String instructionNum) {
        this.instructionNum = instructionNum;
    }

    public void setInstructionStatus(String instructionStatus) {
        this.instructionStatus = instructionStatus;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }
}
