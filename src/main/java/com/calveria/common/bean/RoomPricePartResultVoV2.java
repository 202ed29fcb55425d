/*
 * Holds one payment option of a room. payPeriod and periodDesc describe how often rent is paid,
 * and two lists give the rent lines and the deposit lines as RoomPriceDetailVo. The earnest money
 * is kept both raw and as display text.
 */
package com.calveria.common.bean;

import java.util.List;

/**
 * One price option of a room: pay period with its rents and deposits.
 */
public class RoomPricePartResultVoV2 {
    private int payPeriod;
    private String periodDesc;
    private List<RoomPriceDetailVo> prices;
    /**
     * Either list may be null when unset, so callers should check it before walking it.
     */
    private List<RoomPriceDetailVo> deposities;
    private String earnest;
    private String strEarnest;

    public int getPayPeriod() {
        return payPeriod;
    }

    public String getPeriodDesc() {
        return periodDesc;
    }

    public List<RoomPriceDetailVo> getPrices() {
        return prices;
    }

    public List<RoomPriceDetailVo> getDeposities() {
        return deposities;
    }

    public String getEarnest() {
        return earnest;
    }

    public String getStrEarnest() {
        return strEarnest;
    }
}
