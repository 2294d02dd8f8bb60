// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (App). Baidu's map
// engine cannot be had here; this keeps the consent, the initialised state and the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {
    private static volatile boolean agreePrivacy;
    private static volatile boolean initialized;
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {}

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** As with the real SDK, setAgreePrivacy(context, true) must come first. */
    public static void initialize(Context context) {
        if (!agreePrivacy) throw new BaiduMapSDKException("setAgreePrivacy(context, true) was not called");
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
