// Stand-in for OkGo's AbsCallback (com.lzy.okgo 3.x API), written from the app's callers: a Callback with empty start/error hooks.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
    }
}
