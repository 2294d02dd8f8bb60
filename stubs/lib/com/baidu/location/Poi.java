// PLAIN STAND-IN for the Baidu location SDK (com.baidu.location), written from the app's callers
// (App, LocationActivity, MainActivity, CityActivity). The device's location and Baidu's positioning
// servers cannot be had here, so LocationClient reports a fixed place read from JVM system
// properties (see LocationClient).
// A place near the fix, listed by BDLocation.getPoiList().
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
