package com.dratavan.xchat_android_core.mentoring_relationship.bean;

/** A new user masters may grab as apprentice, with the seconds left to grab them. */
public class GrabApprenticesInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int countDown;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCountDown() {
        return countDown;
    }
}
