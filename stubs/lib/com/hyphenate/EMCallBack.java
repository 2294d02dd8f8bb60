// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate), written from the app's callers:
// the result callback of login, logout, group operations and message sending.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
