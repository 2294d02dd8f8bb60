// Stand-in for OkGo's HttpParams (com.lzy.okgo 3.x API), written from the app's callers: form fields, a null value leaves the key out.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    /** Field name to value, in the order first put. */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) return;
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
