// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (LocationActivity). No
// map renderer can be had here: MapView draws nothing and BaiduMap only keeps its state.
// A camera change: a new centre and/or zoom (null / NaN keep the current one).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
