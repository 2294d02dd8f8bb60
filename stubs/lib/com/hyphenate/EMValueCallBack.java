// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate), written from the app's callers:
// the callback of operations that hand back a value (AddSqActivity's group creation).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
