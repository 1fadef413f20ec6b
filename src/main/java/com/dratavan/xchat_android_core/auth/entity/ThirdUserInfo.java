/*
 * Mutable holder filled through setters. Platform and gender can be written but have no getter in
 * this class, while name and icon have both.
 */
package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

/**
 * 三方（微信、QQ）登录时拿到的昵称、性别、头像，完善资料时作为默认值
 */
public class ThirdUserInfo implements Serializable {

    private String platform;

    private String userName;

    private String userGender;

    private String userIcon;

    /**
     * Has a getter but no setter here, so it keeps its default of 0 unless assigned elsewhere.
     */
    private long birth;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public long getBirth() {
        return birth;
    }
}
