/*
 * Checked exception that holds only the message given at construction.
 */
package com.dratavan.xchat_android_core.room.exception;

/**
 * 没有人可以被震动
 */
public class NobodyShockedException extends Exception {
    public NobodyShockedException(String message) {
        super(message);
    }
}
