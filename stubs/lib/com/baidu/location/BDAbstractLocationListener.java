// PLAIN STAND-IN for the Baidu location SDK (com.baidu.location), written from the app's callers
// (App, LocationActivity, MainActivity, CityActivity). The device's location and Baidu's positioning
// servers cannot be had here, so LocationClient reports a fixed place read from JVM system
// properties (see LocationClient).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
