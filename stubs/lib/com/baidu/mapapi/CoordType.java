// PLAIN STAND-IN for the Baidu map SDK (com.baidu.mapapi), written from the app's callers (App): the coordinate
// system named to SDKInitializer.setCoordType.
package com.baidu.mapapi;

public enum CoordType { BD09LL }
