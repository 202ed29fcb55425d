/*
 * Holds the three strings huid, bst and appId behind plain getters and setters with no checks, so
 * each one stays null until its setter runs.
 */
package link.here.btprotocol.http.api.bean;

public class UserBstBean {

    private String huid;
    private String bst;
    private String appId;

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getBst() {
        return bst;
    }

    public void setBst(String bst) {
        this.bst = bst;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
