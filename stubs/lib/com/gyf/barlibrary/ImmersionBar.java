// Stand-in for ImmersionBar (com.gyf.barlibrary 2.x API), written from the app's callers
// (BaseActivity, BaseActivity2, BaseActivity3): per-activity status-bar settings. init() makes the
// activity's status bar transparent with the content laid out beneath it, and asks for dark
// status-bar icons when statusBarDarkFont(true) was set; destroy() drops the activity's settings.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private boolean darkFont;
    private int flymeFontColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** The settings of {@code activity}, made on first use. */
    public static ImmersionBar with(Activity activity) {
        synchronized (BARS) {
            ImmersionBar bar = BARS.get(activity);
            if (bar == null) {
                bar = new ImmersionBar(activity);
                BARS.put(activity, bar);
            }
            return bar;
        }
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /**
     * Icon colour (a colour resource) for Flyme, whose old releases ignore the platform's
     * light-status-bar flag; kept with the settings, and the platform flag set by init() covers
     * the icons elsewhere.
     */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        flymeFontColor = colorRes;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void destroy() {
        synchronized (BARS) {
            BARS.remove(activity);
        }
    }
}
