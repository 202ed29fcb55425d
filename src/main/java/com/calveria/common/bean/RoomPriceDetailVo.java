/*
 * Describes one fee line of a price option. amt and priceSum hold the numbers as strings, amtStr
 * and priceStr hold display text, and the subject fields name the bill or deposit kind. Only
 * priceSum and priceStr can be changed after the bean is filled.
 */
package com.calveria.common.bean;

/**
 * One rent or deposit fee of a price option; amounts are numeric strings.
 */
public class RoomPriceDetailVo {
    private String amt;
    private String amtStr;
    private String priceSum;
    private String priceStr;
    private String billSubject;
    private String billSubjectName;
    private String depositSubject;
    private int chargeType;

    public String getAmt() {
        return amt;
    }

    public String getAmtStr() {
        return amtStr;
    }

    public String getPriceSum() {
        return priceSum;
    }

    /**
     * This setter and setPriceStr are the only ways to change a fee. A caller that recomputes a
     * total must update both so the number and its display text stay in step.
     */
    public void setPriceSum(String priceSum) {
        this.priceSum = priceSum;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getBillSubject() {
        return billSubject;
    }

    public String getBillSubjectName() {
        return billSubjectName;
    }

    public String getDepositSubject() {
        return depositSubject;
    }

    public int getChargeType() {
        return chargeType;
    }
}
