/*
 * Holds one price option: a period description and five BigDecimal amounts, read through getters.
 */
package com.vallalin.saas.beans.room;

import java.math.BigDecimal;

/**
 * One price option of a room, amounts per month.
 */
public class RoomPriceResultVo {
    private String periodDesc;
    /**
     * Compare these amounts with compareTo, not equals: BigDecimal equals also checks scale, so
     * 2.0 and 2.00 differ.
     */
    private BigDecimal rent;
    private BigDecimal serviceCharge;
    private BigDecimal deposit;
    private BigDecimal propertyFee;
    private BigDecimal wifiFee;

    public String getPeriodDesc() {
        return periodDesc;
    }

    public BigDecimal getRent() {
        return rent;
    }

    public BigDecimal getServiceCharge() {
        return serviceCharge;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public BigDecimal getPropertyFee() {
        return propertyFee;
    }

    public BigDecimal getWifiFee() {
        return wifiFee;
    }
}
