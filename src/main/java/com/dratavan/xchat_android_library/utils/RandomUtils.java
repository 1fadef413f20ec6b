/*
 * Builds random strings from a shared SecureRandom. Each position is drawn on its own, uniformly
 * from the 62 ASCII letters and digits in CHARS.
 */
package com.dratavan.xchat_android_library.utils;

import java.security.SecureRandom;

public final class RandomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /**
     * A random string of letters and digits with the given length.
     */
    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields an index from 0 to 61, so every character of CHARS is equally
            // likely; a length of 0 returns "".
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
