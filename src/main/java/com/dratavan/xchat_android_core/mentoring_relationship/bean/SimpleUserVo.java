package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;

/**
 * The other side of a mentoring mission as its card shows it; gender 1 is male. The setters are
 * for fastjson, which fills it from the card's IM attachment.
 */
public class SimpleUserVo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private Byte gender;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Byte getGender() {
        return gender;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }
}
