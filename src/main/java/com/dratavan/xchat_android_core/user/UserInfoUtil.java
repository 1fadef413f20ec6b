/*
 * Static shortcuts that read the nick or phone of the cached logged-in user from UserModel.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * <p> 用户信息获取
 */
public class UserInfoUtil {

    public static String getNick() {
        return getNick(UserModel.get().getCacheLoginUserInfo());
    }

    public static String getPhone() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            return cacheLoginUserInfo.getPhone();
        }
        // With no cached user the phone falls back to an empty string, whereas getNick returns
        // null.
        return "";
    }

    public static String getNick(UserInfo userInfo) {
        if (userInfo != null) {
            return userInfo.getNick();
        }
        return null;
    }

}
