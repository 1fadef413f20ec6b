/*
 * Keeps a JSON-encoded UpgradeCache in shared preferences, recording how many times the upgrade
 * dialog was shown for a version and when it was last shown. That record decides whether the
 * dialog may show again. Callers read the cache, ask shouldShowDialog and, if it says yes, pass
 * the same cache to saveCache to count that showing.
 */
package app.upgrade.dialog;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.upgrade.bean.UpgradeCache;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.Objects;

public class UpgradeCacheHelper {

    public static UpgradeCache readCache() {
        UpgradeCache cache = null;
        try {
            String json = (String) SharedPreferenceUtils.get("app_upgrade_dialog_count", "");
            LogUtil.print("getCache=" + json);
            // An absent or empty value gives null, as does JSON that fails to parse.
            if (!TextUtils.isEmpty(json)) {
                cache = new Gson().fromJson(json, UpgradeCache.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }


    public static void saveCache(UpgradeCache cache, String gradeVersion) {
        try {
            if (TextUtils.isEmpty(gradeVersion)) return;
            if (cache == null) {
                cache = new UpgradeCache();
            }
            // A different version restarts the count, so each new version gets its own limit.
            if (!Objects.equals(cache.getVersion(), gradeVersion)) {
                LogUtil.print("[cacheVersion=" + cache.getVersion() + ", netVersion=" + gradeVersion + ", to set count=0]");
                cache.setCount(0);
            }
            // For example, a first save with no cache finds the new cache's version different,
            // resets the count to 0 and raises it to 1.
            cache.setCount(cache.getCount() + 1);
            cache.setTime(System.currentTimeMillis());
            cache.setVersion(gradeVersion);

            String json = new Gson().toJson(cache);
            LogUtil.print(json);
            SharedPreferenceUtils.put("app_upgrade_dialog_count", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldShowDialog(UpgradeCache cache, String gradeVersion) {
        // With no stored record, the dialog has never been counted, so it shows.
        if (cache == null) return true;
        try {
            if (TextUtils.isEmpty(gradeVersion)) return false;
            if (!Objects.equals(gradeVersion, cache.getVersion())) {
                LogUtil.print("more new version and need updateDialog");
                return true;
            }
            // Since saveCache adds one per showing, a version shows automatically at most three
            // times: once the stored count reaches 3, this returns false.
            if (cache.getCount() >= 3) {
                LogUtil.print("cacheCount more than 3");
                return false;
            }
            // Below the limit, the dialog shows again only when DateFormatUtil.isTomorrow reports
            // true for the last stored time.
            if (DateFormatUtil.isTomorrow(cache.getTime())) {
                LogUtil.print("isTomorrow and need updateDialog");
                return true;
            }

            LogUtil.print("today has show updateDialog");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception falls through to showing the dialog.
        return true;
    }

}
