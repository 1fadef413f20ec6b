/*
 * Produces MD5 digests as lower-case hex. sign hashes a string's UTF-8 bytes, and PasswordCrypto
 * reuses toHex for file digests.
 */
package com.dratavan.xchat_android_library.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtils {

    private SignUtils() {
    }

    /**
     * The request signature of the content: its UTF-8 MD5 as 32 lower-case hex characters.
     */
    public static String sign(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low nibble. Masking with 0xF undoes sign extension,
            // so byte -1 gives "ff" and a 16-byte digest gives 32 characters.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
