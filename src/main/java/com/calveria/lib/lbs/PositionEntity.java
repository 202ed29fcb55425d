/*
 * Holds the coordinates, address and city of one fix from LocationTask.
 */
package com.calveria.lib.lbs;

/**
 * A located position. The city is empty when locating failed.
 */
public class PositionEntity {

    private double latitude;
    private double longitude;
    private String address;
    private String city;

    /**
     * Used for a failed fix: coordinates are 0.0, and address and city are null.
     */
    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longitude, String address, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
