/*
 * Checked exception with just a message; it adds no fields of its own.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 新用户用手机号登录，需要先注册
 */
public class NewUserPhoneRegisterException extends Exception {

    public NewUserPhoneRegisterException(String message) {
        super(message);
    }
}
