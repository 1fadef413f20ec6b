/*
 * Serializable profile of a guild president, nested in MyGuildInfo: avatar, nickname and two long
 * identifiers.
 */
package com.dratavan.xchat_android_core.guild.bean;

import java.io.Serializable;

public class PresidentInfo implements Serializable {
    private String avatar;
    /**
     * erbanNo and uid are separate long numbers, and neither setter checks them.
     */
    private long erbanNo;
    private String nick;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
