/*
 * Read-only coupon entry: int id, landlord name and a money description string.
 */
package com.calveria.common.bean;

public class LandlordUserCouponVo {
    private int id;
    private String landlordName;
    private String moneyDesc;

    public int getId() {
        return id;
    }

    public String getLandlordName() {
        return landlordName;
    }

    public String getMoneyDesc() {
        return moneyDesc;
    }
}
