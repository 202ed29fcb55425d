/*
 * Holds the result of a notification: an index, an instruction number, a count of log entries
 * remaining and a sequence number.
 */
package link.here.btprotocol.http.api.bean;

public class ProtocolNotifyResultBean {
    /**
     * index starts as the empty string, so it reads "" rather than null until set. instructionNum
     * and seqNum have no such default.
     */
    private String index="";

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getInstructionNum() {
        return instructionNum;
    }

    public void setInstructionNum(String instructionNum) {
        this.instructionNum = instructionNum;
    }

    private String instructionNum;
    /**
     * remainingLogQuantity is an int and reads 0 when never set.
     */
    private int remainingLogQuantity;
    private String seqNum;

    public int getRemainingLogQuantity() {
        return remainingLogQuantity;
    }

    public void setRemainingLogQuantity(int remainingLogQuantity) {
        this.remainingLogQuantity = remainingLogQuantity;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

}
