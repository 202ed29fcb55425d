/*
 * Public-field facility detail of fifteen strings: category names, code, brand, spec, model,
 * status, price and rent terms, apply time, remark and a description address.
 */
package com.calveria.common.bean;

public class FacilityDetailInfo {
    public String maxCategoryName;
    public String minCategoryName;
    public String code;
    public String brandName;
    public String specName;
    public String modelName;
    public String estateStatusName;
    public String temrPriceDesc;
    public String payTermUnitDesc;
    public String minRentUnit;
    public String damageCompensationPriceDesc;
    public String applyDateTime;
    public String depositMoneyDesc;
    public String rentRemark;
    public String descriptionUrl;
}
