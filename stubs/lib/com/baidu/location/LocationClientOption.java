// PLAIN STAND-IN for the Baidu location SDK (com.baidu.location), written from the app's callers
// (App, LocationActivity, MainActivity, CityActivity). The device's location and Baidu's positioning
// servers cannot be had here, so LocationClient reports a fixed place read from JVM system
// properties (see LocationClient).
// The settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    private boolean openGps;
    private String coorType = "gcj02";
    private boolean isNeedAddress;
    private boolean isNeedLocationPoiList;
    private int scanSpan;
    private LocationMode locationMode = LocationMode.Battery_Saving;
    private String addrType = "";

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public boolean isIsNeedAddress() {
        return isNeedAddress;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isIsNeedLocationPoiList() {
        return isNeedLocationPoiList;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    /** Milliseconds between fixes; below 1000 the client gives a single fix per start. */
    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** "all" asks for the address, like setIsNeedAddress(true). */
    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
