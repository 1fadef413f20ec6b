/*
 * Checked exception pairing a message with an int code that is set once in the constructor.
 */
package com.dratavan.xchat_android_core.exception;

/**
 * 带错误码的失败原因，调用方按错误码区分处理
 */
public class FailReasonException extends Exception {

    private int code;

    public FailReasonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
