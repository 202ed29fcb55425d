/* Stand-in for the AMap (Gaode) location SDK, which is not served: reports the position set in the
 * system property "amap.location" ("latitude,longitude,city[,address]"), or a failure when none is set. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Location client. startLocation reports on the main thread: once with setOnceLocation(true),
 * otherwise again every interval until stopLocation.
 */
public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        }
    };

    /**
     * The context is ignored here, while the AMap client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("amap");
        String setting = System.getProperty(LOCATION_PROPERTY, "");
        String[] parts = setting.split(",");
        try {
            if (parts.length < 3) {
                throw new IllegalArgumentException("no position set");
            }
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setCity(parts[2].trim());
            location.setAddress(parts.length > 3 ? parts[3].trim() : parts[2].trim());
            location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        } catch (IllegalArgumentException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("location failed: " + e.getMessage());
        }
        return location;
    }
}
