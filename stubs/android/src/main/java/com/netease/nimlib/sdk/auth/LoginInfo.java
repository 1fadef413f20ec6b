package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.standin.Im;

import java.io.Serializable;

/** Stand-in for the NIM SDK's login credentials (account and the IM token the app backend issued). */
public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /** The app key of this login: the one the SDK was configured with. */
    public String getAppKey() {
        return Im.get().appKey();
    }
}
