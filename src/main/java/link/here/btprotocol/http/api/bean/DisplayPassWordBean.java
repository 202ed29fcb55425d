/*
 * Mutable holder for one password shown to the user and the start and stop times of its validity,
 * all kept as unparsed strings.
 */
package link.here.btprotocol.http.api.bean;

/**
 * 显示给用户的密码及其有效期
 */
public class DisplayPassWordBean {

    private String passwd;
    private String startTime;
    private String stopTime;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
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
}
