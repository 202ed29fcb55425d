package lock.command;

import java.util.Map;

import link.here.btprotocol.api.IndexTypeEnum;

/**
 * A user request extended with the index type, index, start time, card id, tags (params), custom
 * password, remark (nonce; a Huawei NFC card also takes it as its name), end time and password used
 * by an indexed API call.
 */
public class IndexedCommand extends UserRequest {
    public IndexTypeEnum indexType;
    public String index;
    public String startTime;
    public String cardId;
    public Map<String, String> params;
    public String customPassword;
    public String nonce;
    public String endTime;
    public String password;

    public IndexedCommand() {
    }

    /**
     * Copies only the four base fields; every field declared here stays null until set. The MAC is
     * read through getLockmac(), so it arrives upper-cased when non-empty.
     */
    public IndexedCommand(UserRequest userRequest) {
        super(userRequest.getHuid(), userRequest.getPid(), userRequest.getLockmac(),
                userRequest.getCmdType());
    }

    public String getCustomPassword() {
        return customPassword;
    }

    public void setIndexType(IndexTypeEnum indexType) {
        this.indexType = indexType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setCustomPassword(String customPassword) {
        this.customPassword = customPassword;
    }

    public IndexTypeEnum getIndexType() {
        return indexType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNonce() {
        return nonce;
    }

    public String getStartTime() {
        return startTime;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCardId() {
        return cardId;
    }
}
