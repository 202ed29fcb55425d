/*
 * Holds a static lookup table from room orientation codes to their display labels, filled once
 * when the class loads.
 */
package com.calveria.plugin.rn.owner.model;

import com.calveria.common.constants.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the room orientation codes (Constants.TOWARDS_TYPE).
 */
public class Config {

    /**
     * Looking up a code with no entry returns null, so callers need a fallback label.
     */
    public static Map<String, String> towardsMap = new HashMap<>();

    static {
        // The four single-direction codes come first, then six two-direction combinations.
        towardsMap.put(Constants.TOWARDS_TYPE.EAST, "朝东");
        towardsMap.put(Constants.TOWARDS_TYPE.SOUTH, "朝南");
        towardsMap.put(Constants.TOWARDS_TYPE.WEST, "朝西");
        towardsMap.put(Constants.TOWARDS_TYPE.NORTH, "朝北");
        towardsMap.put(Constants.TOWARDS_TYPE.SOUTH_NORTH, "南北");
        towardsMap.put(Constants.TOWARDS_TYPE.EAST_WEST, "东西");
        towardsMap.put(Constants.TOWARDS_TYPE.EAST_SOUTH, "东南");
        towardsMap.put(Constants.TOWARDS_TYPE.WEST_SOUTH, "西南");
        towardsMap.put(Constants.TOWARDS_TYPE.EAST_NOUTH, "东北");
        towardsMap.put(Constants.TOWARDS_TYPE.WEST_NORTH, "西北");
    }
}
