/*
 * Extends Throwable directly rather than Exception and carries only a message.
 */
package com.dratavan.xchat_android_core.exception;

/**
 * 本地检查不通过时抛出的错误，消息为错误码或说明
 */
public class ErrorThrowable extends Throwable {

    public ErrorThrowable(String message) {
        super(message);
    }
}
