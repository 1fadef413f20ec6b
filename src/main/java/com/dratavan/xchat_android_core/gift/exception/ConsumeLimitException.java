/*
 * Checked exception that carries the server's code along with its message; isConsumeLimit is
 * static, so a code can be tested before any exception is built.
 */
package com.dratavan.xchat_android_core.gift.exception;

/**
 * 消费达到限额
 */
public class ConsumeLimitException extends Exception {
    /**
     * The code handed in at construction, read back through getCode.
     */
    private int code;

    public ConsumeLimitException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 8411 为当日消费达到上限，8412 为当月消费达到上限
     */
    public static boolean isConsumeLimit(int code) {
        return code == 8411 || code == 8412;
    }
}
