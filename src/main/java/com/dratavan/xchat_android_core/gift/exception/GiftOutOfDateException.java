/*
 * Checked exception with only a message, so callers must catch or declare it.
 */
package com.dratavan.xchat_android_core.gift.exception;

/**
 * 礼物已下架或过期
 */
public class GiftOutOfDateException extends Exception {
    public GiftOutOfDateException(String message) {
        super(message);
    }
}
