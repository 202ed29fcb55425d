package com.calveria.common.bean;

import java.util.List;

/**
 * Pre-deposit options of a service centre: fixed amounts and whether any amount may be typed.
 */
public class PrepayPriceInfo {
    private Boolean allowInput;
    private List<String> preRechargeAmounts;

    public Boolean getAllowInput() {
        return allowInput;
    }

    public List<String> getPreRechargeAmounts() {
        return preRechargeAmounts;
    }
}
