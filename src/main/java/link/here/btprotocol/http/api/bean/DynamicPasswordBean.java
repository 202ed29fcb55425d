/*
 * Holds a password together with its sequence number, both as plain strings with no checks on
 * format or length.
 */
package link.here.btprotocol.http.api.bean;

public class DynamicPasswordBean {

    private String password;
    private String seqNum;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }
}
