/*
 * Lists room status types, each pairing a code string with a Chinese description. code() and
 * desc() return the two values, and getTypeEnumByCode maps a code string back to its constant.
 */
package com.vallalin.saas.commons;

/**
 * 房间状态类型
 */
public enum CommonRoomStatusTypeEnum {
    VACANT("2006001", "空房待租"),
    RECEIPTS("2006002", "即将收款"),
    ARREARS_REMINDING("2006003", "欠费提醒"),
    BOOKED("2006004", "已被预订"),
    SOONCHECKIN("2006005", "即将入住"),
    FORTHCOMING_CHECKOUT("2006006", "即将退房"),
    REMINDING_RENT("2006007", "提醒续租"),
    OVERDUE("2006008", "逾期未退"),
    RENTOUT("2006009", "租出"),
    STOP("2006010", "停用中"),
    RENOVATION("2006011", "装修中"),
    DAILY_RENTOUT("2006012", "日租租出"),
    DAILY_BOOKED("2006013", "日租预订"),
    SIGN_UNCHECKIN("2006014", "签约未住"),
    INTALLING("2006015", "配置中"),
    LOCK("2006016", "房间锁定");

    /**
     * Set only by the constructor; getTypeEnumByCode reads this field directly on each constant.
     */
    private String code;

    private String desc;

    private CommonRoomStatusTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return code;
    }

    public String desc() {
        return desc;
    }

    //根据code获取枚举实例
    public static CommonRoomStatusTypeEnum getTypeEnumByCode(String code) {

        // Null or empty input returns null before any constant is checked.
        if (null == code || "".equals(code)) {
            return null;
        }
        // Checks the constants in declaration order with exact, case-sensitive equality; "2006001"
        // gives VACANT, while " 2006001" with a leading space matches nothing. No two codes
        // repeat, so the order does not change the result.
        if (VACANT.code.equals(code)) {
            return VACANT;
        }
        if (RECEIPTS.code.equals(code)) {
            return RECEIPTS;
        }
        if (ARREARS_REMINDING.code.equals(code)) {
            return ARREARS_REMINDING;
        }
        if (BOOKED.code.equals(code)) {
            return BOOKED;
        }
        if (SOONCHECKIN.code.equals(code)) {
            return SOONCHECKIN;
        }
        if (FORTHCOMING_CHECKOUT.code.equals(code)) {
            return FORTHCOMING_CHECKOUT;
        }
        if (REMINDING_RENT.code.equals(code)) {
            return REMINDING_RENT;
        }
        if (OVERDUE.code.equals(code)) {
            return OVERDUE;
        }
        if (RENTOUT.code.equals(code)) {
            return RENTOUT;
        }
        if (STOP.code.equals(code)) {
            return STOP;
        }
        if (RENOVATION.code.equals(code)) {
            return RENOVATION;
        }

        if (DAILY_RENTOUT.code.equals(code)) {
            return DAILY_RENTOUT;
        }
        if (DAILY_BOOKED.code.equals(code)) {
            return DAILY_BOOKED;
        }
        if (SIGN_UNCHECKIN.code.equals(code)) {
            return SIGN_UNCHECKIN;
        }
        if (INTALLING.code.equals(code)) {
            return INTALLING;
        }
        if (LOCK.code.equals(code)) {
            return LOCK;
        }
        // Any code not listed, such as "2006017", returns null instead of throwing, so callers get
        // null for unknown codes just as for empty ones.
        return null;
    }

}
