/*
 * Checked exception whose only state is the message handed to Exception.
 */
package com.dratavan.xchat_android_core.room.exception;

/**
 * 消息命中敏感词
 */
public class AntiSpamHitException extends Exception {
    public AntiSpamHitException(String message) {
        super(message);
    }
}
