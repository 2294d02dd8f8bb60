// PLAIN STAND-IN for the Baidu location SDK (com.baidu.location), written from the app's callers
// (App, LocationActivity, MainActivity, CityActivity). The device's location and Baidu's positioning
// servers cannot be had here, so LocationClient reports a fixed place read from JVM system
// properties (see LocationClient).
// One fix in bd09ll coordinates; the address parts and POI list are there only when the client's
// option asked for them.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    float direction = -1f;
    String city;
    String province;
    String district;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
