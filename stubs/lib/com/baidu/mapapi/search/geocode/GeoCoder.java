// PLAIN STAND-IN for the Baidu map SDK's search (com.baidu.mapapi.search), written from the app's
// callers (LocationActivity). Baidu's search servers cannot be had here, so every search answers
// "no result" (SearchResult.ERRORNO.RESULT_NOT_FOUND), posted to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {}

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers "no result"; false when there is no point to look up. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                }
            });
        }
        return true;
    }

    /** Drops the listener; later searches answer no one. */
    public void destroy() {
        listener = null;
    }
}
