/*
 * Holds one shared SharedPreferences file named "huanxin". getPreferences returns null until init
 * has run, so every reader depends on that call order.
 */
package com.dorromex.qibaitong.huanxin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM 设置与当前用户资料的存储，在 DemoHelper.init 之前 init。
 */
public class PreferenceManager {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("huanxin", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
