/*
 * Exposes the login values through getters only; there are no setters or constructor arguments.
 */
package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

/**
 * 登录得到的账号：用户 uid、接口令牌和 IM 登录令牌
 */
public class AccountInfo implements Serializable {

    private long uid;

    private String access_token;

    private String netEaseToken;

    public long getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    @Override
    public String toString() {
        // Prints only the uid, so both tokens stay out of any log that calls toString.
        return "AccountInfo{uid=" + uid + '}';
    }
}
