// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (LocationActivity). No
// map renderer can be had here: MapView draws nothing and BaiduMap only keeps its state.
// The camera: centre (target) and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private float zoom = 12f;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(null, zoom);
        }
    }
}
