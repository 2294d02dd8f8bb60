package com.dorromex.qibaitong.huanxin.common.db;

import android.content.Context;

/**
 * 当前 IM 用户的本地数据。The login screens close it before the next IM login. The chat layer
 * keeps no local database of its own (the IM client holds the messages), so there is nothing open
 * to close.
 */
public class DemoDbHelper {
    private static DemoDbHelper instance;

    private DemoDbHelper() {
    }

    public static synchronized DemoDbHelper getInstance(Context context) {
        if (instance == null) instance = new DemoDbHelper();
        return instance;
    }

    public void closeDb() {
    }
}
