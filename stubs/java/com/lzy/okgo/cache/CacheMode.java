// Stand-in for OkGo 3.x (com.lzy.okgo): the cache modes; this stand-in never caches.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
