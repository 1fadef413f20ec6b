/*
 * Checked exception, so callers must catch or declare it; it carries only a message.
 */
package com.dratavan.xchat_android_core.patriarch.exception;

/**
 * 家长模式下进房受限（服务端错误码 30000）
 */
public class PmRoomLimitException extends Exception {

    public PmRoomLimitException(String message) {
        super(message);
    }
}
