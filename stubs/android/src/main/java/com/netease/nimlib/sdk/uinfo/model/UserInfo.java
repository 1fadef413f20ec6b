package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** Stand-in for the NIM SDK's basic user info. */
public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
