/*
 * Public-field facility entry: category name, configStatus code with names, and three int ids.
 */
package com.calveria.common.bean;

public class FacalityInfo {
    public String categoryName;
    public int configStatus;
    public String configStatusName;
    public String newStatusName;
    public int modelId;
    public int estateId;
    public int orderId;
}
