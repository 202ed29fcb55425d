/*
 * Holds one resource-type category, with its code and display name, together with its building
 * groups, and orders categories for display. The category weight is the sum of its groups'
 * weights, recomputed on every call. compareTo puts heavier categories first, then sorts by name,
 * with a null name placed before any non-null name.
 */
package com.vallalin.saas.beans.shareresource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReserveShareResourceUsageCategoryVo
        implements Comparable<ReserveShareResourceUsageCategoryVo>, Serializable {
    private static final long serialVersionUID = 1L;

    private Integer resTypeCode;

    private String  resTypeName;

    /**
     * Starts as an empty list so getOrderWeight can loop before any groups are set; passing null
     * to the setter would make getOrderWeight throw NullPointerException.
     */
    private List<ReserveShareResourceUsageBuildingGroupVo> buildingGroups =
            new ArrayList<ReserveShareResourceUsageBuildingGroupVo>();

    public Integer getResTypeCode() {
        return resTypeCode;
    }

    public void setResTypeCode(Integer resTypeCode) {
        this.resTypeCode = resTypeCode;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public List<ReserveShareResourceUsageBuildingGroupVo> getBuildingGroups() {
        return buildingGroups;
    }

    public void setBuildingGroups(List<ReserveShareResourceUsageBuildingGroupVo> buildingGroups) {
        this.buildingGroups = buildingGroups;
    }

    /**
     * Adds up each group's weight on every call, so later list changes count; groups weighing 3
     * and 5 give 8, and an empty list gives 0.
     */
    public int getOrderWeight() {
        int i = 0;
        for (ReserveShareResourceUsageBuildingGroupVo buildingGroup : buildingGroups) {
            i += buildingGroup.getOrderWeight();
        }
        return i;
    }

    @Override
    public int compareTo(ReserveShareResourceUsageCategoryVo o) {
        if (o == null)
            return 1;
        // o minus this sorts larger weights first: with this at 8 and o at 3 the result is 3 - 8 =
        // -5, so this comes earlier.
        if (this.getOrderWeight() != o.getOrderWeight())
            return (o.getOrderWeight() - this.getOrderWeight());
        if (o.getResTypeName() == null) {
            if (this.getResTypeName() != null)
                return 1;
        } else if (this.getResTypeName() == null)
            return -1;
        else {
            int compareResult = this.getResTypeName()
                    .compareTo(o.getResTypeName());
            if (compareResult != 0)
                return compareResult;
        }
        // Equal weights with equal names, or with both names null, compare as 0.
        return 0;
    }
}
