// Stand-in for OkGo's request base (com.lzy.okgo 3.x API), written from the app's callers: builder settings and asynchronous execute through OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode;

    protected Request(String url) {
        this.url = url;
        this.cacheKey = url;
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds these fields to the request; a later put of the same key replaces the earlier value. */
    public R params(HttpParams httpParams) {
        if (httpParams != null) params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    public R cacheKey(String key) {
        this.cacheKey = key;
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return (R) this;
    }

    /** The OkHttp request for the url and params (method, body, query). */
    protected abstract okhttp3.Request.Builder newRequestBuilder();

    /**
     * onStart on the main thread, then the call is sent; convertResponse runs on OkHttp's worker
     * thread with the network's response, closed after it, onSuccess / onError are posted to the main thread. HTTP 404 and
     * 5xx are errors with an HttpException; a cancelled call reports nothing.
     */
    public void execute(final Callback<T> callback) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = newRequestBuilder().tag(tag).build();
                } catch (RuntimeException e) {
                    callback.onError(Response.<T>error(e));
                    return;
                }
                OkHttpClient client = OkGo.getInstance().getOkHttpClient();
                client.newCall(request).enqueue(new NetworkCallback(callback));
            }
        });
    }

    private final class NetworkCallback implements okhttp3.Callback {
        private final Callback<T> callback;
        private int retried;

        NetworkCallback(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) return;
            if (e instanceof SocketTimeoutException && retried < OkGo.getInstance().getRetryCount()) {
                retried++;
                call.clone().enqueue(this);
                return;
            }
            postError(e);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response raw) {
            if (call.isCanceled()) {
                raw.close();
                return;
            }
            int code = raw.code();
            if (code == 404 || code >= 500) {
                raw.close();
                postError(HttpException.NET_ERROR(code));
                return;
            }
            final T converted;
            try {
                converted = callback.convertResponse(raw);
            } catch (Throwable t) {
                postError(t);
                return;
            } finally {
                raw.close();
            }
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(Response.success(converted));
                }
            });
        }

        private void postError(final Throwable t) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(t));
                }
            });
        }
    }
}
