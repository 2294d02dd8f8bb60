// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (LocationActivity). No
// map renderer can be had here: MapView draws nothing and BaiduMap only keeps its state.
// An icon, kept as the drawable resource it came from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
