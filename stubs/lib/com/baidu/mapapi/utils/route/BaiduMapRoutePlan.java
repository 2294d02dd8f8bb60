// PLAIN STAND-IN for the Baidu map SDK's route planning (com.baidu.mapapi.utils.route), written
// from the app's callers (QyDetailActivity). Route planning is done by the Baidu Maps app: the walking
// route is handed to it through its baidumap:// address; where no app takes that address, it fails
// with an exception (the caller then asks the user to install Baidu Maps).
package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {}

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        if (option.startPoint == null || option.endPoint == null) {
            throw new IllegalArgumentException("start and end points are required");
        }
        Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("origin", point(option.startPoint, null))
                .appendQueryParameter("destination", point(option.endPoint, option.endName))
                .appendQueryParameter("mode", "walking")
                .appendQueryParameter("coord_type", "bd09ll")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("Baidu Maps is not installed");
        }
        context.startActivity(intent);
    }

    private static String point(LatLng point, String name) {
        String latLng = "latlng:" + point.latitude + "," + point.longitude;
        return name == null || name.isEmpty() ? latLng : latLng + "|name:" + name;
    }
}
