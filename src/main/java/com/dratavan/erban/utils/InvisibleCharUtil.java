/*
 * Replaces a single invisible character in text with "?", using a regex character class.
 */
package com.dratavan.erban.utils;

import android.text.TextUtils;

public class InvisibleCharUtil {

    private static String invisibleChar = "\\u2063";

    private static String invisibleCharClass = "[" + invisibleChar + "]";

    public static String getInvisibleCharClass() {
        return TextUtils.isEmpty(invisibleCharClass) ? "" : invisibleCharClass;
    }

    /**
     * 过滤不可见字符，替换为普通的可见字符?
     */
    public static String removeInvisibleChars(String text) {
        // Null or empty text gives "".
        return TextUtils.isEmpty(text) ? "" : text.replaceAll(getInvisibleCharClass(), "?");
    }

}
