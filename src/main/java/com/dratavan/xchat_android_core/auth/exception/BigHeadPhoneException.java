/*
 * Checked exception that only passes its message to the superclass.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 风控拦截，不能用本机号码一键登录
 */
public class BigHeadPhoneException extends Exception {

    public BigHeadPhoneException(String message) {
        super(message);
    }
}
