/*
 * Checked exception carrying nothing beyond the message given to the superclass.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 管理员登录，需要输入登录密码校验
 */
public class IsSuperAdminException extends Exception {

    public IsSuperAdminException(String message) {
        super(message);
    }
}
