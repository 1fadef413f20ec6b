/*
 * Pairs the message with a flag that tells the caller whether to show the code input. Both values
 * are fixed at construction.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 登录需要验证码
 */
public class ShowPhoneCodeException extends Exception {

    private boolean showPhoneCode;

    public ShowPhoneCodeException(String message, boolean showPhoneCode) {
        super(message);
        this.showPhoneCode = showPhoneCode;
    }

    public boolean isShowPhoneCode() {
        return showPhoneCode;
    }
}
