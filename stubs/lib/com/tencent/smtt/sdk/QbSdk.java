// Plain stand-in for Tencent's X5 browser engine (com.tencent.smtt.sdk), written from the app's callers. The
// engine is a renderer that downloads its core from Tencent's servers, which can't be had here: no X5 core is
// ever available, so canLoadX5 is false and the app takes its system-WebView / external-browser paths.
package com.tencent.smtt.sdk;

import android.content.Context;
import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    /** Reports at once that the core is set up and that views fall back to the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void reset(Context context) {
    }

    /** No download ever runs, so the listener is never called. */
    public static void setTbsListener(TbsListener tbsListener) {
    }

    public static void closeFileReader(Context context) {
    }
}
