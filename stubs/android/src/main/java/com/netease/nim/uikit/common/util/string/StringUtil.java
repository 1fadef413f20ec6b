package com.netease.nim.uikit.common.util.string;

import android.text.TextUtils;

import java.util.UUID;

/** Stand-in for the NIM UIKit's string helpers. */
public class StringUtil {
    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }

    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String removeBlanks(String content) {
        return content == null ? null : content.replaceAll("\\s", "");
    }
}
