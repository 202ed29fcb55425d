/* Stand-in for the AMap (Gaode) map SDK, which is not served: a plain view that keeps markers and the camera. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * The map view: each marker is a child view (its icon, its title as text) placed by the
 * projection; tapping it goes to the map's marker listener.
 */
public class MapView extends FrameLayout {

    private AMap map;
    private final Map<Marker, TextView> markerViews = new HashMap<>();
    private boolean loaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        removeMarkerViews();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void addMarkerView(final Marker marker) {
        TextView view = new TextView(getContext());
        view.setText(marker.getTitle());
        if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
            view.setBackground(new BitmapDrawable(getResources(), marker.getIcon().getBitmap()));
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getMap().dispatchMarkerClick(marker);
            }
        });
        markerViews.put(marker, view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeMarkerView(marker, view);
    }

    void removeMarkerViews() {
        for (TextView view : markerViews.values()) {
            removeView(view);
        }
        markerViews.clear();
    }

    void layoutMarkers() {
        for (Map.Entry<Marker, TextView> entry : markerViews.entrySet()) {
            placeMarkerView(entry.getKey(), entry.getValue());
        }
    }

    private void placeMarkerView(Marker marker, View view) {
        if (map == null || marker.getPosition() == null) {
            return;
        }
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        view.setTranslationX(p.x);
        view.setTranslationY(p.y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutMarkers();
        if (!loaded && map != null) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.dispatchMapLoaded();
                }
            });
        }
    }
}
