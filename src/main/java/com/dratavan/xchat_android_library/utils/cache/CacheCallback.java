package com.dratavan.xchat_android_library.utils.cache;

/**
 * Receives a cached value: the object read back from its JSON form (a map for JSON objects), or
 * null when nothing is stored under the key.
 */
public interface CacheCallback {
    void onResult(Object o) throws Exception;
}
