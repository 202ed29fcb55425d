/*
 * Read-only holder of one pay-info string, with no setter to fill it.
 */
package com.calveria.common.bean;

public class AliPayCore {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}
