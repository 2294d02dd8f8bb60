// PLAIN STAND-IN for the Baidu map SDK's route planning (com.baidu.mapapi.utils.route), written
// from the app's callers (QyDetailActivity). Route planning is done by the Baidu Maps app: the walking
// route is handed to it through its baidumap:// address; where no app takes that address, it fails
// with an exception (the caller then asks the user to install Baidu Maps).
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    LatLng startPoint;
    LatLng endPoint;
    String endName;

    public RouteParaOption startPoint(LatLng point) {
        startPoint = point;
        return this;
    }

    public RouteParaOption endPoint(LatLng point) {
        endPoint = point;
        return this;
    }

    public RouteParaOption endName(String name) {
        endName = name;
        return this;
    }
}
