/*
 * Wraps one private SharedPreferences file, "qx_share_data", in static helpers. init must run
 * before any other method, since every call dereferences the static preferences field. put chooses
 * the editor method from the value's runtime type, and get chooses the getter from the default's
 * type. Doubles are kept as strings, and named setters/getters fix each key's type and default.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 全局类–Share data
 */
public class SharedPreferenceUtils {
    private static final String TAG = "SharedPreferenceUtils";
    /**
     * Null until init is called. After that it is shared by all methods.
     */
    private static SharedPreferences preferences;
    public static final String KEY_EXCHANGE_RATE = "key_exchange_rate";
    public static final String KEY_EXCHANGE_GOLD_RATE = "key_exchange_gold_rate";
    public static final String KEY_SAND_BOX = "key_sand_box";
    public static final String SEARCH_HISTORY = "search_history_";//搜索历史前缀
    private SharedPreferenceUtils() {
        super();
    }

    public static void init(Context content) {
        preferences = content.getSharedPreferences("qx_share_data", Context.MODE_PRIVATE);
    }

    /**
     * 判断缓存是否存在
     * Determines if an object is cached
     *
     * @param key
     * @return <code>true</code> if the object is cached
     * <p/>
     * <code>false</code> otherwise.
     */
    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Values of any other type are stored by their toString text, and a null object throws
     * NullPointerException there. apply updates memory at once and writes to disk asynchronously.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * A default of an unlisted type, or null, returns null without reading. If the stored value's
     * type differs from the default's, SharedPreferences throws ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static void enableAudioAec(boolean enable) {
        put("audioAec", enable);
    }

    public static boolean isEnableAudioAec() {
        // Defaults to true, so AEC counts as enabled until explicitly set.
        return (boolean) get("audioAec", true);
    }

    public static void setExchangeRate(double exchangeRate) {
        // SharedPreferences has no double type, so the value goes through a string: 0.25 is stored
        // as "0.25" and parsed back by the getter. An unset key reads as 0.0.
        put(KEY_EXCHANGE_RATE, Double.toString(exchangeRate));
    }

    public static double getExchangeRate() {
        return Double.parseDouble((String) get(KEY_EXCHANGE_RATE, "0"));
    }

    public static void setExchangeGoldRate(double rate) {
        put(KEY_EXCHANGE_GOLD_RATE, Double.toString(rate));
    }

    public static double getExchangeGoldRate() {
        return Double.parseDouble((String) get(KEY_EXCHANGE_GOLD_RATE, "0"));
    }

    /**
     * 删除缓存对象
     * <p/>
     * Removes an object from the cache
     */
    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }


    public static void setSandBox(boolean isSandBox) {
        put(KEY_SAND_BOX, isSandBox);
    }

    public static boolean getSandBox() {
        // Defaults to false when the key was never written.
        return (boolean) get(KEY_SAND_BOX, false);
    }
}
