package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

/** Stand-in for the NIM SDK's IM user profile. */
public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();
}
