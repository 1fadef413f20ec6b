/*
 * Writes two first-use boolean flags through SharedPreferenceUtils under fixed keys; no method in
 * this class reads them back.
 */
package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * 首次使用的标记
 */
public class PreferencesUtils {

    private static final String KEY_FIRST_QQ = "first_qq";
    private static final String KEY_FIRST_USER = "first_user";

    /**
     * 是否第一次用 QQ 登录，登出后重置为 true
     */
    public static void setFristQQ(boolean first) {
        SharedPreferenceUtils.put(KEY_FIRST_QQ, first);
    }

    /**
     * 是否第一次打开（引导页）
     */
    public static void setFristUser(boolean first) {
        SharedPreferenceUtils.put(KEY_FIRST_USER, first);
    }
}
