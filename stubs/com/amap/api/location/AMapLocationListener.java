/* Stand-in for the AMap (Gaode) location SDK, which is not served: reports the position set in the
 * system property "amap.location" ("latitude,longitude,city[,address]"), or a failure when none is set. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
