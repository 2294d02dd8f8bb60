// PLAIN STAND-IN for the Baidu map SDK's search (com.baidu.mapapi.search), written from the app's
// callers (LocationActivity). Baidu's search servers cannot be had here, so every search answers
// "no result" (SearchResult.ERRORNO.RESULT_NOT_FOUND), posted to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
