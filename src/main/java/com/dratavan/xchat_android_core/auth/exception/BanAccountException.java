/*
 * Checked exception whose message is the ban reason. The date is fixed at construction and read
 * back through getDate.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 账号或设备处于封禁期，消息为封禁原因
 */
public class BanAccountException extends Exception {

    /**
     * 解封时间，毫秒
     */
    private long date;

    public BanAccountException(String reason, long date) {
        super(reason);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
