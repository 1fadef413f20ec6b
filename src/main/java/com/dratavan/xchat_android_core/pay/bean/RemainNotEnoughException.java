/*
 * Checked exception that pairs a message with the server's result code, which callers read back
 * through getCode.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 余额不足
 */
public class RemainNotEnoughException extends Exception {
    private int code;

    public RemainNotEnoughException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
