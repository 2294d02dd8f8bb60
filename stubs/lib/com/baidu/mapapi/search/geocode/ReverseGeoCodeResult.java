// PLAIN STAND-IN for the Baidu map SDK's search (com.baidu.mapapi.search), written from the app's
// callers (LocationActivity). Baidu's search servers cannot be had here, so every search answers
// "no result" (SearchResult.ERRORNO.RESULT_NOT_FOUND), posted to the listener on the main thread.
// The address parts and nearby places of a point (empty in a "no result" answer).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private AddressComponent addressDetail;
    private List<PoiInfo> poiList;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
