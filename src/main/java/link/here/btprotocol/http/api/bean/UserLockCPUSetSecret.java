/*
 * Holds five strings for one card instruction result, with plain getters and setters and no
 * checks.
 */
package link.here.btprotocol.http.api.bean;

/**
 * Its five fields share names with fields of UserBtInstructKeyBean but have no SerializedName
 * annotations. A reflection-based serializer such as Gson therefore keys each field on its Java
 * name, so a rename changes the wire key.
 */
public class UserLockCPUSetSecret {
    
    private String instructionContent;
    private String cardId;
    private String cardType;
    private String instructionStatus;
    private String seqNum;

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public String getInstructionStatus() {
        return instructionStatus;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setInstructionContent(String instructionContent) {
        this.instructionContent = instructionContent;
    }

    public void setInstructionStatus(String instructionStatus) {
        this.instructionStatus = instructionStatus;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }
}
