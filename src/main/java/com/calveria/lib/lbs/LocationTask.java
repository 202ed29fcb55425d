/*
 * Wraps an AMap location client that reports back to this object, either once or every 5 seconds
 * until it is stopped. Each fix is turned into a PositionEntity for the listener, which gets an
 * empty entity when the fix failed. onDestroy releases the client and drops the listener.
 */
package com.calveria.lib.lbs;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Locates the device through the AMap location client and hands each result to the
 * OnLocationGetListener as a PositionEntity; a failed fix comes as an entity without a city.
 */
public class LocationTask implements AMapLocationListener {

    public interface OnLocationGetListener {
        void onLocationGet(PositionEntity entity);
    }

    private AMapLocationClient mLocationClient;
    private OnLocationGetListener mOnLocationGetListener;

    public LocationTask(Context context) {
        mLocationClient = new AMapLocationClient(context);
        // Fixes arrive in onLocationChanged.
        mLocationClient.setLocationListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    /**
     * One fix, then the client stops.
     */
    public void startSingleLocate() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Each start sets a new option on the client, replacing the previous mode.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /**
     * A fix every few seconds until stopLocate.
     */
    public void startLocate() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        // Interval in milliseconds.
        option.setInterval(5000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        mLocationClient.stopLocation();
    }

    public void onDestroy() {
        mLocationClient.onDestroy();
        // Later callbacks then return at the null check.
        mOnLocationGetListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (mOnLocationGetListener == null) {
            return;
        }
        PositionEntity entity;
        // An error code of 0 means success; any other code, or a null location, gives an entity
        // with zero coordinates and a null city.
        if (location != null && location.getErrorCode() == 0) {
            entity = new PositionEntity(location.getLatitude(), location.getLongitude(),
                    location.getAddress(), location.getCity());
        } else {
            entity = new PositionEntity();
        }
        mOnLocationGetListener.onLocationGet(entity);
    }
}
