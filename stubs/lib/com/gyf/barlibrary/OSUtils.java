// Stand-in for ImmersionBar's OSUtils (com.gyf.barlibrary 2.x API), written from the app's callers
// (BaseActivity, BaseActivity3): tells whether the system is Huawei EMUI 3.x, read from the
// ro.build.version.emui system property.
package com.gyf.barlibrary;

import java.lang.reflect.Method;

public class OSUtils {
    private OSUtils() {}

    public static boolean isEMUI3_x() {
        String version = systemProperty("ro.build.version.emui");
        return version.startsWith("EmotionUI_3.") || version.startsWith("EmotionUI 3");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
