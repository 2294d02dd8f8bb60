// PLAIN STAND-IN for the Baidu map SDK's search (com.baidu.mapapi.search), written from the app's
// callers (LocationActivity). Baidu's search servers cannot be had here, so every search answers
// "no result" (SearchResult.ERRORNO.RESULT_NOT_FOUND), posted to the listener on the main thread.
// A place in a reverse-geocode answer.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
