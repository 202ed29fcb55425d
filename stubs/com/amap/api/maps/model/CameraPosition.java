/* Stand-in for the AMap (Gaode) map SDK, which is not served: a plain view that keeps markers and the camera. */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
