/*
 * Read-only group of shared resources: a type name and its list of QueueShareResourceUsageVo
 * entries.
 */
package com.calveria.common.bean;

import java.util.List;

public class QueueShareResourceUsageCategoryVo {
    private String resTypeName;
    private List<QueueShareResourceUsageVo> resList;

    public String getResTypeName() {
        return resTypeName;
    }

    public List<QueueShareResourceUsageVo> getResList() {
        return resList;
    }
}
