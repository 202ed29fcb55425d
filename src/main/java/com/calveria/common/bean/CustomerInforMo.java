/*
 * Read-only holder of a single customer name string.
 */
package com.calveria.common.bean;

public class CustomerInforMo {
    private String customName;

    public String getCustomName() {
        return customName;
    }
}
