// Stand-in for OkGo's Response (com.lzy.okgo 3.x API), written from the app's callers: the converted body, or the failure.
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private Exception exception;

    public static <T> Response<T> success(T body) {
        Response<T> r = new Response<>();
        r.body = body;
        return r;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> r = new Response<>();
        // the callers only ever test and print it, as an Exception
        r.exception = exception instanceof Exception ? (Exception) exception : new RuntimeException(exception);
        return r;
    }

    public T body() {
        return body;
    }

    public Exception getException() {
        return exception;
    }
}
