/* Stand-in for the AMap (Gaode) map SDK, which is not served: a plain view that keeps markers and the camera. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
