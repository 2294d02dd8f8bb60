// Plain stand-in for Tencent's X5 engine (com.tencent.smtt.sdk), written from the app's callers. There is no
// core to download here, so a download never starts and the listener is never told of one.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static void startDownload(Context context) {
    }
}
