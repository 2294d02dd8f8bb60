// Stand-in for OkGo's SPCookieStore (com.lzy.okgo 3.x API), written from the app's callers: cookies kept in SharedPreferences across restarts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Unlike OkGo, which groups saved cookies by host, this stub holds one map for every host. On each
 * load it filters that map with Cookie.matches and removes expired entries from both memory and
 * preferences.
 */
public class SPCookieStore implements CookieStore {
    private static final String PREFS = "okgo_cookie";

    private final SharedPreferences prefs;
    /** Key "domain|path|name" (one cookie per key, as a server would overwrite it). */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // A stored value that does not parse as this stub's JSON form is skipped on load but
            // stays in the preferences file.
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c != null) cookies.put(e.getKey(), c);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie c : list) {
            String key = c.domain() + "|" + c.path() + "|" + c.name();
            if (c.expiresAt() < now) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, c);
                editor.putString(key, encode(c));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> e = it.next();
            Cookie c = e.getValue();
            if (c.expiresAt() < now) {
                it.remove();
                if (editor == null) editor = prefs.edit();
                editor.remove(e.getKey());
            } else if (c.matches(url)) {
                out.add(c);
            }
        }
        if (editor != null) editor.apply();
        return out;
    }

    private static String encode(Cookie c) {
        try {
            return new JSONObject()
                    .put("name", c.name()).put("value", c.value())
                    .put("expiresAt", c.expiresAt()).put("domain", c.domain()).put("path", c.path())
                    .put("secure", c.secure()).put("httpOnly", c.httpOnly()).put("hostOnly", c.hostOnly())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String s) {
        try {
            JSONObject o = new JSONObject(s);
            Cookie.Builder b = new Cookie.Builder()
                    .name(o.getString("name")).value(o.getString("value"))
                    .expiresAt(o.getLong("expiresAt")).path(o.getString("path"));
            if (o.getBoolean("hostOnly")) b.hostOnlyDomain(o.getString("domain"));
            else b.domain(o.getString("domain"));
            if (o.getBoolean("secure")) b.secure();
            if (o.getBoolean("httpOnly")) b.httpOnly();
            return b.build();
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
