// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (LocationActivity). No
// map renderer can be had here: MapView draws nothing and BaiduMap only keeps its state.
// BaiduMap keeps the camera, overlays and "my location" settings; a camera change
// (setMapStatus, animateMapStatus) reports start, change and finish to the status listener at once.
// The camera starts on the place LocationClient reports (baidu.lat / baidu.lng).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** onMapStatusChangeStart reason: a change asked for by the app. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(
            Double.parseDouble(System.getProperty("baidu.lat", "35.008282")),
            Double.parseDouble(System.getProperty("baidu.lng", "118.427175"))), 12f);
    private OnMapStatusChangeListener statusListener;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap() {}

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    private void moveTo(MapStatusUpdate update) {
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        status = update.applyTo(status);
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
