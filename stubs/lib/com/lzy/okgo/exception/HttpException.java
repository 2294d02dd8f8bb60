// Stand-in for OkGo's HttpException (com.lzy.okgo 3.x API), written from the app's callers: raised for HTTP 404 and 5xx answers.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR(int code) {
        return new HttpException("server answered HTTP " + code);
    }
}
