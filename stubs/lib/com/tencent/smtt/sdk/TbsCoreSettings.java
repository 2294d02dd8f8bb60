// Plain stand-in for Tencent's X5 engine (com.tencent.smtt.sdk), written from the app's callers: the setting keys.
package com.tencent.smtt.sdk;

public class TbsCoreSettings {
    public static final String TBS_SETTINGS_USE_SPEEDY_CLASSLOADER = "use_speedy_classloader";
    public static final String TBS_SETTINGS_USE_DEXLOADER_SERVICE = "use_dexloader_service";
}
