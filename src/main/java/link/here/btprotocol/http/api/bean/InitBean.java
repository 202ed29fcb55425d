/*
 * Holds an init result. lockId and lockStatus are typed Object, so they accept whatever shape a
 * mapper produces, and seqNum is a string.
 */
package link.here.btprotocol.http.api.bean;

public class InitBean {
    private Object lockId;
    private Object lockStatus;

    public Object getLockId() {
        return lockId;
    }

    public void setLockId(Object lockId) {
        this.lockId = lockId;
    }

    public Object getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Object lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * Declared after the accessors. Field position in the source does not change how the accessors
     * behave.
     */
    private String seqNum;
}
