package com.dratavan.xchat_android_library.utils.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Room passwords and device ids are stored encrypted ({@link CryptoUtils}); downloads are checked
 * by the MD5 of the file.
 */
public final class PasswordCrypto {

    private PasswordCrypto() {
    }

    public static String encrypt(String text) {
        return CryptoUtils.encrypt(text);
    }

    public static String decrypt(String base64) {
        return CryptoUtils.decrypt(base64);
    }

    /**
     * The file's MD5 as 32 lower-case hex characters.
     */
    public static String getFileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return SignUtils.toHex(digest.digest());
    }
}
