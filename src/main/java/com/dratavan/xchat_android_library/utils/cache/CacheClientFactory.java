package com.dratavan.xchat_android_library.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * A small persistent key-value cache. Values are stored as JSON (Gson) in the app's private
 * preferences, so objects come back as Gson maps and lists.
 */
public final class CacheClientFactory {

    private static final String PREFS = "cache_client";
    private static final String TAG = "CacheClient";
    private static final CacheClientFactory INSTANCE = new CacheClientFactory();

    private final Gson gson = new Gson();

    private CacheClientFactory() {
    }

    public static CacheClientFactory getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Reads the value and hands it to the callback on the calling thread. An exception from the
     * callback is logged.
     */
    public void get(String key, CacheCallback callback) {
        String json = prefs().getString(key, null);
        Object value = json == null ? null : gson.fromJson(json, Object.class);
        try {
            callback.onResult(value);
        } catch (Exception e) {
            Log.e(TAG, "cache callback failed for " + key, e);
        }
    }
}
