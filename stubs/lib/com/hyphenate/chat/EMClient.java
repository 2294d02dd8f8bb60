// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the app's callers
// (LoginActivity, RegisterActivity, BindPhoneActivity, JsonCallback, MineFragment, the huanxin layer).
// The real client is native Android code talking to the IM service; this one keeps the service in
// memory for the process: accounts (a name keeps the password it was first logged in with), groups
// and messages. The logged-in name is kept in SharedPreferences when EMOptions asks for auto-login.
// Asynchronous calls run one after another on a worker thread and call back there, as the real SDK
// does (callers post UI work to the main thread).
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_INVALID_PASSWORD = 102;
    static final int ERROR_USER_NOT_LOGIN = 201;
    static final int ERROR_GROUP_NOT_EXIST = 600;
    static final int ERROR_GROUP_PERMISSION_DENIED = 603;
    static final int ERROR_GROUP_MEMBERS_FULL = 604;

    private static final String KEY_USER = "current_user";
    private static final EMClient INSTANCE = new EMClient();

    interface Op<T> {
        T run() throws HyphenateException;
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMClient-worker");
        t.setDaemon(true);
        return t;
    });
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private final Map<String, String> passwords = new HashMap<>();
    private EMOptions options = new EMOptions();
    private SharedPreferences prefs;
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for the process: empty service, and the kept login if auto-login is on. */
    public synchronized void init(Context context, EMOptions options) {
        this.options = options;
        prefs = context.getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
        passwords.clear();
        groupManager.clear();
        chatManager.clear();
        currentUser = options.getAutoLogin() ? prefs.getString(KEY_USER, null) : null;
    }

    public void login(final String username, final String password, EMCallBack callback) {
        call(() -> {
            if (username == null || username.isEmpty())
                throw new HyphenateException(ERROR_INVALID_USER_NAME, "Invalid user name");
            if (password == null || password.isEmpty())
                throw new HyphenateException(ERROR_INVALID_PASSWORD, "Invalid password");
            String known = passwords.get(username);
            if (known != null && !known.equals(password))
                throw new HyphenateException(ERROR_INVALID_PASSWORD, "Invalid password");
            passwords.put(username, password);
            currentUser = username;
            if (options.getAutoLogin() && prefs != null) prefs.edit().putString(KEY_USER, username).apply();
            return null;
        }, callback);
    }

    /** unbindToken concerns the push token, which this stand-in has none of. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        call(() -> {
            currentUser = null;
            if (prefs != null) prefs.edit().remove(KEY_USER).apply();
            return null;
        }, callback);
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** The logged-in name; called with the client's lock held. */
    String requireUser() throws HyphenateException {
        if (currentUser == null) throw new HyphenateException(ERROR_USER_NOT_LOGIN, "User is not logged in");
        return currentUser;
    }

    void call(Op<?> op, final EMCallBack callback) {
        callForValue(op, new EMValueCallBack<Object>() {
            @Override
            public void onSuccess(Object value) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) callback.onError(error, errorMsg);
            }
        });
    }

    <T> void callForValue(final Op<? extends T> op, final EMValueCallBack<T> callback) {
        worker.execute(() -> {
            T value;
            try {
                synchronized (EMClient.this) {
                    value = op.run();
                }
            } catch (HyphenateException e) {
                if (callback != null) callback.onError(e.getErrorCode(), e.getDescription());
                return;
            }
            if (callback != null) callback.onSuccess(value);
        });
    }
}
