/*
 * Describes one user in a room PK by uid, erbanNo, nickname, avatar and gender, as a plain mutable
 * bean with no parcel support.
 */
package com.dratavan.xchat_android_core.room.bean;

public class RoomPKMember {
    /**
     * This is a long kept apart from uid, and neither value is derived from the other here.
     */
    private long erbanNo;
    /** 性别 */
    private int gender;
    /** 头像 */
    private String avatar;
    /** 昵称 */
    private String nick;
    /** 用户ID */
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
