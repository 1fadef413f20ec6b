/*
 * A user whom the login user follows, with nick, avatar, gender, description, noble and level
 * info, and the room they are in. Only getters are declared. Apart from the three public fields,
 * values are set by whatever fills the fields directly, such as a json parser.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.io.Serializable;

/** A user the login user follows (GET /fans/following); userInRoom is the room they are in now, or null. */
public class AttentionInfo implements Serializable {
    private long uid;
    private String nick;
    /**
     * avatar, nobleUsers and userLevelVo are public and read directly; of these, only avatar also
     * has a getter.
     */
    public String avatar;
    private int gender;
    private String userDesc;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    private RoomInfo userInRoom;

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

    public RoomInfo getUserInRoom() {
        return userInRoom;
    }
}
