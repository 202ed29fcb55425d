/*
 * Holds one pre-purchase amount option for a center, keyed by a code, and orders options by the
 * numeric value of the amount text.
 */
package com.vallalin.saas.beans.aptproduct.managercenter;

import java.io.Serializable;

/**
 * 预购金额配置
 */
public class PreRechargeAmountVo implements Comparable<PreRechargeAmountVo>,Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer centerId;

    private String preRechargeAmountCode;

    private String preRechargeAmountValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }

    public String getPreRechargeAmountCode() {
        return preRechargeAmountCode;
    }

    public void setPreRechargeAmountCode(String preRechargeAmountCode) {
        this.preRechargeAmountCode = preRechargeAmountCode;
    }

    public String getPreRechargeAmountValue() {
        return preRechargeAmountValue;
    }

    public void setPreRechargeAmountValue(String preRechargeAmountValue) {
        this.preRechargeAmountValue = preRechargeAmountValue;
    }

    @Override
    public int compareTo(PreRechargeAmountVo o) {
        // A null argument sorts this option first.
        if(o==null){
            return -1;
        }
        // Parses both values as ints, so "50" sorts before "100", though as text it would come
        // after. A value that is null or not a whole number makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.compare(Integer.parseInt(this.preRechargeAmountValue),Integer.parseInt(o.preRechargeAmountValue));
    }
}
