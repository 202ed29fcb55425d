package com.calveria.lib.lbs.bean;

import com.amap.api.maps.model.MarkerOptions;

/**
 * A map marker to be, with the data it stands for and the zoom level it belongs to.
 */
public class MarkerOptionsExtend {

    private MarkerOptions option;
    private Object object;
    private int zoomLevel;

    public MarkerOptionsExtend(MarkerOptions option, Object object, int zoomLevel) {
        this.option = option;
        this.object = object;
        this.zoomLevel = zoomLevel;
    }

    public MarkerOptions getOption() {
        return option;
    }

    public Object getObject() {
        return object;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }
}
