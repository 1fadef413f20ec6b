/*
 * Checked exception that carries the server's result code next to its message, so callers can
 * branch on the code.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 还没有实名认证
 */
public class NotRealNameYetException extends Exception {
    private int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
