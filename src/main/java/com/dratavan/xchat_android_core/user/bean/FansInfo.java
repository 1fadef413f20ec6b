/*
 * A follower of the login user, as the fan list returns it; FansListInfo holds a page of these.
 * Only getters are declared, so values are set when the json is read into the fields. nobleUsers
 * and userLevelVo carry the follower's noble and level data alongside the basic profile.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;

/** A user who follows the login user (GET /fans/fanslist). */
public class FansInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String userDesc;
    private NobleInfo nobleUsers;
    private UserLevelVo userLevelVo;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }
}
