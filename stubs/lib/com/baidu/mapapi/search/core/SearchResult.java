// PLAIN STAND-IN for the Baidu map SDK's search (com.baidu.mapapi.search), written from the app's
// callers (LocationActivity). Baidu's search servers cannot be had here, so every search answers
// "no result" (SearchResult.ERRORNO.RESULT_NOT_FOUND), posted to the listener on the main thread.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
