/*
 * Checked exception that keeps the server code beside the message, so handlers can tell this
 * failure apart from others.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 青少年（家长）模式下充值超限（服务端 code 25000）
 */
public class PmChargeLimitException extends Exception {
    private final int code;

    public PmChargeLimitException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
