/*
 * Holds the task list for one lock: its MAC, a remaining count, a pid and a list of instructions,
 * each with content, identifiers and a sort position. getInstruction returns the list sorted
 * ascending by sort, so callers process instructions in that order. getLockMac returns the MAC
 * upper-cased. InstructionBean is an inner, non-static class, so each instance is tied to an
 * enclosing LockTaskBean.
 */
package link.here.btprotocol.http.api.bean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LockTaskBean {


    /**
     * Defaults to the empty string, so getLockMac returns "" when no MAC was set.
     */
    private String lockMac="";
    private int numberRemaining;
    private String pid;
    private List<InstructionBean> instruction;

    // Returns the instructions ordered by ascending sort value.
    public List<InstructionBean> getInstruction() {
        // A null field yields an immutable empty list, not the field itself. Adding to that result
        // throws instead of storing anything.
        if (instruction == null) {
            return Collections.emptyList();
        }
        if (!instruction.isEmpty()) {
            // Sorts the stored list in place on every call, so the field itself is reordered and
            // the same list object is returned and shared with this bean.
            Collections.sort(instruction, new Comparator<InstructionBean>() {
                @Override
                public int compare(InstructionBean o1, InstructionBean o2) {
                    // Compares the int sort values directly instead of subtracting them, so
                    // extreme values cannot overflow. For sorts 3, 1, 2 the result is 1, 2, 3.
                    // Collections.sort is stable, so equal sorts keep their existing relative
                    // order.
                    return o1.getSort() < o2.getSort() ? -1 : (o1.getSort() == o2.getSort() ? 0 : 1);
                }
            });
        }
        return instruction;

    }

    public void setInstruction(List<InstructionBean> instruction) {
        this.instruction = instruction;
    }

    public String getLockMac() {
        // Upper-cases on every read, so a stored "ab:cd" comes back as "AB:CD" while the stored
        // value stays unchanged.
        return lockMac.toUpperCase();
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public int getNumberRemaining() {
        return numberRemaining;
    }

    public void setNumberRemaining(int numberRemaining) {
        this.numberRemaining = numberRemaining;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public class InstructionBean {

        private String appNo;
        private String cardId;
        private String cardType;
        private String index;
        private String indexType;
        private String instructionContent;
        /**
         * instructionNum is a string, matching the instructionNum carried by
         * ProtocolNotifyResultBean.
         */
        private String instructionNum;
        private String instructionStatus;
        private String password;
        private String seqNum;
        /**
         * sort is an int that reads 0 when unset, so such instructions sort before any with a
         * positive sort.
         */
        private int sort;
        private String taskOrder;

        public String getAppNo() {
            return appNo;
        }

        public void setAppNo(String appNo) {
            this.appNo = appNo;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getIndexType() {
            return indexType;
        }

        public void setIndexType(String indexType) {
            this.indexType = indexType;
        }

        public String getInstructionContent() {
            return instructionContent;
        }

        public void setInstructionContent(String instructionContent) {
            this.instructionContent = instructionContent;
        }

        public String getInstructionNum() {

            return instructionNum;


        }

        public void setInstructionNum(String instructionNum) {
            this.instructionNum = instructionNum;
        }

        public String getInstructionStatus() {
            return instructionStatus;
        }

        public void setInstructionStatus(String instructionStatus) {
            this.instructionStatus = instructionStatus;
        }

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

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTaskOrder() {
            return taskOrder;
        }

        public void setTaskOrder(String taskOrder) {
            this.taskOrder = taskOrder;
        }
    }
}
