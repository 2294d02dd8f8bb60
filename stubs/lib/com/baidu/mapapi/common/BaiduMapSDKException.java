// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (App): thrown by
// SDKInitializer.initialize when privacy consent was not given first.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
