package com.dratavan.xchat_android_library.utils.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * DES with Base64 text decrypts back to the plain text, with the default key and with a key the
 * caller passes; a key shorter than 8 bytes is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Test
    public void encryptedTextDecryptsToThePlainText() {
        String secret = "房间密码 123456";

        String encrypted = CryptoUtils.encrypt(secret);
        assertNotEquals(secret, encrypted);
        assertEquals(secret, CryptoUtils.decrypt(encrypted));
        assertEquals(secret, PasswordCrypto.decrypt(PasswordCrypto.encrypt(secret)));
        assertEquals(secret, DESUtils.decrypt(CryptoUtils.encrypt(secret, "12345678"), "12345678"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void keyShorterThanEightBytesIsRefused() {
        CryptoUtils.encrypt("param=1", "");
    }
}
