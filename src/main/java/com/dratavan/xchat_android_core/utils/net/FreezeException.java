/*
 * Checked exception carrying the message shown when an account is frozen.
 */
package com.dratavan.xchat_android_core.utils.net;

/**
 * 账号被冻结
 */
public class FreezeException extends Exception {

    public FreezeException(String message) {
        super(message);
    }
}
