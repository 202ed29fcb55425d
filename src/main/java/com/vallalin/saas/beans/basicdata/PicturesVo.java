package com.vallalin.saas.beans.basicdata;

/**
 * A picture of a room.
 */
public class PicturesVo {
    private String url;

    public String getUrl() {
        return url;
    }
}
