// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo 3.x API), written from the app's callers: logs requests and answers to java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    /**
     * Only NONE and BODY exist in this stub; OkGo's Level also has BASIC and HEADERS, which log
     * less than BODY does.
     */
    public enum Level {
        /** Nothing. */
        NONE,
        /** Request and response lines, headers and text bodies. */
        BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    /** The java.util.logging level the lines are logged at; Level.OFF logs nothing. */
    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE || colorLevel == null || colorLevel == java.util.logging.Level.OFF) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8()).append('\n');
        }
        log(sb.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append((System.nanoTime() - start) / 1000000).append("ms)\n");
        sb.append(response.headers());
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            sb.append(response.peekBody(1024 * 1024).string());
        }
        log(sb.toString());
        return response;
    }

    private void log(String msg) {
        logger.log(colorLevel, msg);
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String t = (type.type() + "/" + type.subtype()).toLowerCase();
        return t.startsWith("text/") || t.contains("json") || t.contains("xml") || t.contains("html")
                || t.contains("x-www-form-urlencoded");
    }
}
