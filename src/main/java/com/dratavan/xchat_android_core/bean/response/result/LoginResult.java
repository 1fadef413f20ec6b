/*
 * Adds login-only fields beside the inherited code, message and data. All of them are read-only
 * here and hold null, 0 or false when never assigned.
 */
package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * 登录结果：成功时 data 为账号信息；封号时带原因和解封时间，需验证码时带标记
 */
public class LoginResult extends ServiceResult<AccountInfo> {

    /**
     * 封号原因
     */
    private String reason;

    /**
     * 解封时间，毫秒
     */
    private long date;

    /**
     * 是否需要图片验证码
     */
    private boolean verifyCode;

    /**
     * 管理员登录校验方式，1 为登录密码
     */
    private int superCodeVerify;

    public String getReason() {
        return reason;
    }

    public long getDate() {
        return date;
    }

    public boolean isVerifyCode() {
        return verifyCode;
    }

    public int getSuperCodeVerify() {
        return superCodeVerify;
    }
}
