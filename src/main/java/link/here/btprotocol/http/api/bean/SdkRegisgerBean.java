/*
 * Holds SDK registration data: an id, an app id and key, a bid, an int level and a public key. It
 * is built either empty, for a mapper or setters to fill, or all at once through the six-argument
 * constructor.
 */
package link.here.btprotocol.http.api.bean;

public class SdkRegisgerBean {

    private String id;
    private String appId;

    /**
     * Kept beside the full constructor because declaring any constructor removes Java's implicit
     * no-argument one.
     */
    public SdkRegisgerBean() {
    }

    /**
     * Arguments are assigned in the order id, appId, appKey, bid, level, pubKey. Swapping two
     * adjacent String arguments still compiles, so call sites must follow this order.
     */
    public SdkRegisgerBean(String id, String appId, String appKey, String bid, int level, String pubKey) {
        this.id = id;
        this.appId = appId;
        this.appKey = appKey;
        this.bid = bid;
        this.level = level;
        this.pubKey = pubKey;
    }

    private String appKey;
    private String bid;
    private int level;
    private String pubKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }



}
