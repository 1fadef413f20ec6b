/*
 * Third-party ids are an IdUtils-generated id with "third_" in front.
 */
package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_library.utils.IdUtils;

public class SongUtils {

    public static final String PREFIX = "third_";

    public static String generateThirdPartyId() {
        return PREFIX.concat(IdUtils.generateId());
    }

    public static boolean isThirdPartyId(String id) {
        // A null id returns false.
        return id != null && id.startsWith(PREFIX);
    }
}
