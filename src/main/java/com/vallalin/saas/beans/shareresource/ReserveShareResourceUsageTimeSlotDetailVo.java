/*
 * Adds a list of time-slot entities to the reserve usage schema and keeps the parent's ordering
 * unchanged, since compareTo only hands off to the superclass for any CommonShareResourceUsageVo.
 */
package com.vallalin.saas.beans.shareresource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReserveShareResourceUsageTimeSlotDetailVo extends ReserveShareResourceUsageSchemaVo
        implements Comparable<CommonShareResourceUsageVo>, Serializable {

    private static final long                                   serialVersionUID = 1L;
    /**
     * Package-private and created empty, so code in this package can add slots without calling the
     * setter first.
     */
    List<ReserveShareResourceUsageTimeSlotEntityVo> slotEntities     =
            new ArrayList<ReserveShareResourceUsageTimeSlotEntityVo>();

    public List<ReserveShareResourceUsageTimeSlotEntityVo> getSlotEntities() {
        return slotEntities;
    }

    public void setSlotEntities(List<ReserveShareResourceUsageTimeSlotEntityVo> slotEntities) {
        this.slotEntities = slotEntities;
    }

    @Override
    public int compareTo(CommonShareResourceUsageVo that) {
        return super.compareTo(that);
    }

}
