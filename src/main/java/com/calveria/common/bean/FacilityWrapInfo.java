package com.calveria.common.bean;

import java.util.List;

/**
 * One group of room facilities with its group type.
 */
public class FacilityWrapInfo {
    public List<FacalityInfo> customFacalityInfos;
    public int type;

    public FacilityWrapInfo(List<FacalityInfo> customFacalityInfos, int type) {
        this.customFacalityInfos = customFacalityInfos;
        this.type = type;
    }
}
