// Stand-in for OkGo's HttpUtils (com.lzy.okgo 3.x API), written from the app's callers: run code on the main thread.
package com.lzy.okgo.utils;

import android.os.Looper;

import com.lzy.okgo.OkGo;

public class HttpUtils {
    /** Runs at once when already on the main thread, otherwise posts to the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else OkGo.getInstance().getDelivery().post(runnable);
    }
}
