/*
 * Checked exception carrying just a message through the Exception constructor.
 */
package com.dratavan.xchat_android_core.room.exception;

/**
 * 下麦失败
 */
public class DownMicNimException extends Exception {
    public DownMicNimException(String message) {
        super(message);
    }
}
