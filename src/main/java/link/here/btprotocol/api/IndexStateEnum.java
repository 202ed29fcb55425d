/*
 * Maps each index state to its code string and back.
 */
package link.here.btprotocol.api;

/**
 * 索引状态
 *
 * **/
public enum IndexStateEnum {

    Valid("1"),
    TimeOut("2"),
    WaitRemove("3");

    private IndexStateEnum(final String state) {
        this.state=state;
    }

    /**
     * Returns null for an unknown code or a null code.
     */
    public static IndexStateEnum getIndexStateEnum(final String state){
        final IndexStateEnum[] typeEnums = IndexStateEnum.values();
        for (IndexStateEnum item : typeEnums) {
            if (item.getState().equals(state)) {
                return item;
            }
        }
        return null;
    }

    private String state;

    public String getState(){return state;}
}
