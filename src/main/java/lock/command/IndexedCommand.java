package lock.command;

import java.util.Map;

import link.here.btprotocol.api.IndexTypeEnum;

/**
 * A user request extended with the index type, device id, app key, account id, params, timestamp,
 * nonce, owner key and sign used by an indexed API call.
 */
public class IndexedCommand extends UserRequest {
    public IndexTypeEnum indexType;
    public String deviceId;
    public String appKey;
    public String accountId;
    public Map<String, String> params;
    public String timestamp;
    public String nonce;
    public String ownerKey;
    public String sign;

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

    public String getTimestamp() {
        return timestamp;
    }

    public void setIndexType(IndexTypeEnum indexType) {
        this.indexType = indexType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public IndexTypeEnum getIndexType() {
        return indexType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNonce() {
        return nonce;
    }

    public String getAppKey() {
        return appKey;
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

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    public String getAccountId() {
        return accountId;
    }
}
