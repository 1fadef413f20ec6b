/*
 * One album photo: pid is its id and photoUrl its address, both with getters and setters. It is
 * Serializable, which UserInfo's privatePhoto list needs for Java serialization of UserInfo to
 * succeed.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * 相册里的一张照片
 */
public class UserPhoto implements Serializable {

    private long pid;

    private String photoUrl;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
