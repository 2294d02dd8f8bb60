// Stand-in for OkGo's CacheMode (com.lzy.okgo 3.x API), written from the app's callers; no response cache is kept, so both modes go to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Follow HTTP caching; with no cache configured on the client, every request goes to the network. */
    DEFAULT,
    /** Never cache. */
    NO_CACHE
}
