/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.dratavan.xchat_android_core.magic.exception;

/**
 * 魔法已过期（下架），发送失败
 */
public class MagicOutOfDateException extends Exception {
    public MagicOutOfDateException(String message) {
        super(message);
    }
}
