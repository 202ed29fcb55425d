/*
 * Pairs each index type with a code string and a display name, and finds a type from its code.
 */
package link.here.btprotocol.api;

/**
 * 索引类型
 */
public enum IndexTypeEnum {
    CustomPassword("1","密码"), // 密码
    Fingerprint("2","指纹"), // 指纹
    NFC_Card("3","NFC卡"), // NFC卡
    CPU_Card("4","CPU卡"), // CPU卡
    BindCard("6",""), // 绑卡
    BindHuaWeiMobile_Card("7","华为手机卡");
    private String indexType;
    private String indexName;
    private IndexTypeEnum(final String indexType,final String indexName) {
        this.indexType=indexType;
        this.indexName=indexName;
    }


    /**
     * Items are checked in declaration order, and for each item an exact match or a code that ends
     * in the item's code wins. For example, "12" gives Fingerprint and "11" gives CustomPassword.
     * No match returns null, and a null code throws NullPointerException.
     */
    public static IndexTypeEnum getIndexTypeEnum(final String indexType){
        final IndexTypeEnum[] typeEnums = IndexTypeEnum.values();
        for (IndexTypeEnum item : typeEnums) {
            if (item.getIndexType().equals(indexType)) {
                return item;
            }

            if(indexType.endsWith(item.getIndexType())){
                return item;
            }
        }
        return null;
    }
    public String getIndexName(){return indexName;}
    public String getIndexType(){return indexType;}
}
