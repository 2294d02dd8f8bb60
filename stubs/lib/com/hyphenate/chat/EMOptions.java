// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the app's callers:
// the settings EMClient.init takes (DemoHelper.init).
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;

    /** Whether a login is kept for the next start of the app (until logout). */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
