/*
 * Read-only coupon reply: one PageBean page of LandlordUserCouponVo, the coupon count and a
 * maximum money string.
 */
package com.calveria.common.bean;

public class LandlordUserCouponListVo {
    private PageBean<LandlordUserCouponVo> couponVos;
    private int couponCnt;
    private String maxMoney;

    public PageBean<LandlordUserCouponVo> getCouponVos() {
        return couponVos;
    }

    public int getCouponCnt() {
        return couponCnt;
    }

    public String getMaxMoney() {
        return maxMoney;
    }
}
