// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (LocationActivity). No
// map renderer can be had here: MapView draws nothing and BaiduMap only keeps its state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {}

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, Float.NaN);
    }
}
