package com.dratavan.xchat_android_library.utils.crypto;

/**
 * Reversible encryption of short texts (passwords, request parameters): DES with Base64 text, see
 * {@link DESUtils}. Without a key argument the default key is used.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String text) {
        return DESUtils.encrypt(text);
    }

    public static String encrypt(String text, String key) {
        return DESUtils.encrypt(text, key);
    }

    public static String decrypt(String base64) {
        return DESUtils.decrypt(base64, DESUtils.DEFAULT_KEY);
    }

    public static String encryptDesBase64(String text) {
        return DESUtils.encrypt(text);
    }
}
