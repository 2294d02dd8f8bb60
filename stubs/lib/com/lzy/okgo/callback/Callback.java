// Stand-in for OkGo's Callback (com.lzy.okgo 3.x API), written from the app's callers: the hooks a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    /** Main thread, before the call is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** Worker thread: turns the answer (its body already read into memory) into T. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** Main thread. */
    void onSuccess(Response<T> response);

    /** Main thread. */
    void onError(Response<T> response);
}
