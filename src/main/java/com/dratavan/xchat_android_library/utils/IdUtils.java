package com.dratavan.xchat_android_library.utils;

import java.util.UUID;

public final class IdUtils {

    private IdUtils() {
    }

    /**
     * A random unique id: 32 hex characters.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
