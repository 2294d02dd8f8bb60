package com.dorromex.qibaitong.huanxin;

import android.content.Context;

import com.dorromex.qibaitong.huanxin.common.db.DemoDbHelper;
import com.dorromex.qibaitong.huanxin.common.utils.PreferenceManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * 环信（IM）入口：在 App.onCreate 中 init，之后各页面通过它取 IM 客户端、当前用户资料与设置。
 * Java, because callers use both getX() and .x on it.
 */
public class DemoHelper {
    private static DemoHelper instance;
    /** The IM client; callers read it both as getEMClient() and as .eMClient (the field). */
    public final EMClient eMClient = EMClient.getInstance();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private final DemoModel model = new DemoModel();
    private Context context;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) instance = new DemoHelper();
        return instance;
    }

    /** Needs PreferenceManager.init first. Keeps the IM login for the next start of the app. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        EMOptions options = new EMOptions();
        options.setAutoLogin(true);
        eMClient.init(this.context, options);
    }

    public EMClient getEMClient() {
        return eMClient;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public DemoModel getModel() {
        return model;
    }

    /** After the IM logout: forget the user's profile and close the user's data. */
    public void logoutSuccess() {
        PreferenceManager.getPreferences().edit()
                .remove(UserProfileManager.KEY_NICK).remove(UserProfileManager.KEY_AVATAR).apply();
        DemoDbHelper.getInstance(context).closeDb();
    }

    /** The logged-in user's nickname and avatar, kept in the IM preferences. */
    public static class UserProfileManager {
        static final String KEY_NICK = "current_user_nick";
        static final String KEY_AVATAR = "current_user_avatar";

        public void updateCurrentUserNickName(String nickName) {
            PreferenceManager.getPreferences().edit().putString(KEY_NICK, nickName).apply();
        }

        public void setCurrentUserAvatar(String avatarUrl) {
            PreferenceManager.getPreferences().edit().putString(KEY_AVATAR, avatarUrl).apply();
        }

        public String getCurrentUserAvatar() {
            return PreferenceManager.getPreferences().getString(KEY_AVATAR, null);
        }
    }

    /** IM settings. */
    public static class DemoModel {
        public void setSettingMsgNotification(boolean enabled) {
            PreferenceManager.getPreferences().edit().putBoolean("setting_msg_notification", enabled).apply();
        }
    }
}
