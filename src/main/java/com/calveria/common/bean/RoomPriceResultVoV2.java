package com.calveria.common.bean;

import java.util.List;

/**
 * The price options that hold for rent terms from minRentTerm to maxRentTerm months.
 */
public class RoomPriceResultVoV2 {
    private int minRentTerm;
    private int maxRentTerm;
    private List<RoomPricePartResultVoV2> data;

    public int getMinRentTerm() {
        return minRentTerm;
    }

    public int getMaxRentTerm() {
        return maxRentTerm;
    }

    public List<RoomPricePartResultVoV2> getData() {
        return data;
    }
}
