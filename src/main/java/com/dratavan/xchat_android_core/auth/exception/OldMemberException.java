/*
 * Checked exception that keeps the server's message together with the openid the caller needs for
 * the follow-up step.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * QQ 登录的是老会员，需要先绑定原有账号；带着 QQ 的 openid
 */
public class OldMemberException extends Exception {

    private String openid;

    public OldMemberException(ServiceResult<?> result, String openid) {
        // The message is read from result, so passing a null result throws a NullPointerException
        // here.
        super(result.getMessage());
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
