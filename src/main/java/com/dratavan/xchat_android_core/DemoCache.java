/*
 * Reads and writes app-wide local state in one private SharedPreferences file, which each call
 * looks up through the application context. Objects pass through saveObject and readObject, which
 * serialise them as JSON with Gson, while strings, longs, ints and booleans are stored directly.
 * Writes use apply(), so they show up in memory at once and reach disk in the background. Readers
 * return null, an empty string, zero or a chosen default when nothing usable is stored.
 */
package com.dratavan.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.initial.bean.BottomTabsInfo;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存：登录账号、票据、三方信息、启动配置和一些只提示一次的标记。
 * 对象以 JSON 存在应用私有的 SharedPreferences 里，下次启动时读回。
 */
public class DemoCache {

    /**
     * Name of the preferences file; changing it abandons everything stored under the old name.
     */
    private static final String PREFS_NAME = "demo_cache";

    private static final String KEY_ACCOUNT_INFO = "current_account_info";
    private static final String KEY_TICKET_INFO = "ticket_info";
    private static final String KEY_THIRD_USER_INFO = "third_user_info";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_INIT_INFO_SAVING_TIME = "init_info_saving_time";
    private static final String KEY_SPLASH_INFO = "splash_info";
    private static final String KEY_SPLASH_PICTURE = "splash_picture";
    private static final String KEY_TAB_INFO = "tab_info";
    /**
     * Prefix only; the caller's key is appended to it, giving one entry per icon.
     */
    private static final String KEY_BOTTOM_TAB_ICON = "bottom_tab_icon_";
    private static final String KEY_INIT_DATA_API_HOST = "init_data_api_host";
    private static final String KEY_WEB_HOST_NAME = "web_host_name";
    private static final String KEY_FILTRATE_TYPE = "filtrate_type";
    private static final String KEY_FIRST_MATCH_DIALOG = "first_match_dialog";
    private static final String KEY_FIRST_EXIT_ROOM = "first_exit_room";

    /**
     * Gson instances can be reused across threads, so one serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * Held only in memory: it is never written to preferences and is gone after a restart.
     */
    private static StatusBarNotificationConfig notificationConfig;

    private static SharedPreferences getPrefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void saveObject(String key, Object value) {
        // Saving null stores a null string, which SharedPreferences treats as removing the key, so
        // the next read returns null.
        getPrefs().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T readObject(String key, Class<T> clazz) {
        String json = getPrefs().getString(key, null);
        // A missing entry and an empty one both read as null.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        saveObject(KEY_ACCOUNT_INFO, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return readObject(KEY_ACCOUNT_INFO, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        saveObject(KEY_TICKET_INFO, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return readObject(KEY_TICKET_INFO, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        saveObject(KEY_THIRD_USER_INFO, thirdUserInfo);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        saveObject(KEY_INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return readObject(KEY_INIT_INFO, InitInfo.class);
    }

    public static void saveInitInfoSavingTime(long time) {
        getPrefs().edit().putLong(KEY_INIT_INFO_SAVING_TIME, time).apply();
    }

    public static long readInitInfoSavingTime() {
        // 0 means the time was never saved, so a caller comparing it with the current time sees a
        // very old entry.
        return getPrefs().getLong(KEY_INIT_INFO_SAVING_TIME, 0);
    }

    public static void saveSplashInfo(SplashComponent splashInfo) {
        saveObject(KEY_SPLASH_INFO, splashInfo);
    }

    public static SplashComponent readSplashInfo() {
        return readObject(KEY_SPLASH_INFO, SplashComponent.class);
    }

    /**
     * @param path 启动图下载后的本地路径，空串表示没有
     */
    public static void saveSplashPicture(String path) {
        // A null path removes the key, after which readSplashPicture returns the empty-string
        // default.
        getPrefs().edit().putString(KEY_SPLASH_PICTURE, path).apply();
    }

    public static String readSplashPicture() {
        return getPrefs().getString(KEY_SPLASH_PICTURE, "");
    }

    public static void saveTabInfo(BottomTabsInfo tabInfo) {
        saveObject(KEY_TAB_INFO, tabInfo);
    }

    public static BottomTabsInfo readTabInfo() {
        return readObject(KEY_TAB_INFO, BottomTabsInfo.class);
    }

    /**
     * @param key  图标的 key（带配置版本）
     * @param path 图标下载后的本地路径，空串表示没有
     */
    public static void saveBottomTabIcon(String key, String path) {
        // Example: icon key "home_2" is stored under "bottom_tab_icon_home_2".
        getPrefs().edit().putString(KEY_BOTTOM_TAB_ICON + key, path).apply();
    }

    public static String readBottomTabIcon(String key) {
        return getPrefs().getString(KEY_BOTTOM_TAB_ICON + key, "");
    }

    public static void saveInitDataApiHost(List<String> hosts) {
        // A null list is saved as the JSON array "[]" instead of removing the key.
        saveObject(KEY_INIT_DATA_API_HOST, hosts == null ? new ArrayList<String>() : hosts);
    }

    public static void saveWebHostName(String hostName) {
        getPrefs().edit().putString(KEY_WEB_HOST_NAME, hostName).apply();
    }

    /**
     * 匹配的性别筛选
     */
    public static void saveFilTrateType(int type) {
        getPrefs().edit().putInt(KEY_FILTRATE_TYPE, type).apply();
    }

    public static int readFilTrateType() {
        // Returns 0 until the first save.
        return getPrefs().getInt(KEY_FILTRATE_TYPE, 0);
    }

    /**
     * 是否还没弹过匹配提示
     */
    public static boolean readFirstMatchDialog() {
        // Defaults to true until saveFirstMatchDialog writes false; nothing here sets it back to
        // true.
        return getPrefs().getBoolean(KEY_FIRST_MATCH_DIALOG, true);
    }

    public static void saveFirstMatchDialog() {
        getPrefs().edit().putBoolean(KEY_FIRST_MATCH_DIALOG, false).apply();
    }

    /**
     * 是否第一次退出房间
     */
    public static boolean readFirstExitRoom() {
        return getPrefs().getBoolean(KEY_FIRST_EXIT_ROOM, true);
    }

    public static void saveFirstExitRoom() {
        // One-way: only ever writes false, so readFirstExitRoom stays false afterwards.
        getPrefs().edit().putBoolean(KEY_FIRST_EXIT_ROOM, false).apply();
    }

    /**
     * Uses the same file and key space as the fixed keys above, so a caller key with a matching
     * name reads or overwrites that entry.
     */
    public static boolean readBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        // Keeps the reference in a static field only; nothing is written to preferences.
        notificationConfig = config;
    }
}
