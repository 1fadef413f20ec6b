package com.dratavan.xchat_android_library.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text: UTF-8 plain text in, Base64 without line breaks out,
 * and back. The key is the first 8 bytes of the UTF-8 key text; a shorter key is rejected with an
 * IllegalArgumentException.
 */
public final class DESUtils {

    /**
     * The key used where a caller passes none. It is a placeholder; the server must use the same.
     */
    static final String DEFAULT_KEY = "your-des-key";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DESUtils() {
    }

    public static String encrypt(String text) {
        return encrypt(text, DEFAULT_KEY);
    }

    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("DES encryption failed", e);
        }
    }

    public static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            byte[] decrypted = cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("DES decryption failed", e);
        }
    }

    private static SecretKey secretKey(String key) throws GeneralSecurityException {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    }
}
