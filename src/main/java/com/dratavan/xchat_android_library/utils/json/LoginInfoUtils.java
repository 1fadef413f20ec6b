package com.dratavan.xchat_android_library.utils.json;

import com.google.gson.Gson;

public final class LoginInfoUtils {

    private LoginInfoUtils() {
    }

    /**
     * The login info as JSON (Gson).
     */
    public static String toJson(Object info) {
        return new Gson().toJson(info);
    }
}
