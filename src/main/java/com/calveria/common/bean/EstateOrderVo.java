/*
 * Read-only order record: creation time, estate name and torderId, all kept as strings.
 */
package com.calveria.common.bean;

public class EstateOrderVo {
    private String createTime;
    private String estateName;
    private String torderId;

    public String getCreateTime() {
        return createTime;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getTorderId() {
        return torderId;
    }
}
