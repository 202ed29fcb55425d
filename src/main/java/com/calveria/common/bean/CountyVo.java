/*
 * County record whose seven fields are each filled by its own setter; the class exposes no
 * getters.
 */
package com.calveria.common.bean;

public class CountyVo {
    private int id;
    private String code;
    private String name;
    private String nameEN;
    /**
     * id and parentId are ints here, whereas CityVo keeps its ids as strings.
     */
    private int parentId;
    /**
     * Coordinates are primitive doubles that stay 0.0 until set.
     */
    private double longitude;
    private double latitude;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
