/*
 * Mutable city record: string id and code, names in two forms, parent id and coordinates, each set
 * one by one through setters.
 */
package com.calveria.common.bean;

import java.io.Serializable;

/**
 * A city; cached whole as the last chosen city.
 */
public class CityVo implements Serializable {
    /**
     * Ids are strings here, while CountyVo keeps its id and parentId as ints.
     */
    private String id;
    private String code;
    private String name;
    private String nameEN;
    private String parentId;
    /**
     * Coordinates are primitive doubles, so a city whose coordinates were never set reads 0.0 for
     * both rather than null.
     */
    private double longitude;
    private double latitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
