/*
 * Lazily created process-wide singleton over the private SharedPreferences file "prefs_helper",
 * offering int reads, int writes and key removal. getInstance builds it once from whichever
 * Context arrives first, and later calls ignore their Context. Writes use apply(), so they are
 * visible in memory at once and reach disk asynchronously.
 */
package com.dratavan.xchat_android_library.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default private preferences.
 */
public final class PrefsHelper {

    private static final String PREFS = "prefs_helper";
    private static PrefsHelper sInstance;

    private final SharedPreferences preferences;

    private PrefsHelper(Context context) {
        // The caller's Context is not stored; only the preferences opened through the application
        // context are kept.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling it first at the same moment cannot build two instances.
     */
    public static synchronized PrefsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefsHelper(context);
        }
        return sInstance;
    }

    /**
     * The stored int; -1 when nothing is stored under the key.
     */
    public int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
