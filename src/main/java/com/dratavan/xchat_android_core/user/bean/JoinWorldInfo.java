/*
 * A small world the user joined, with its id, name and icon, all read-only; UserInfo.removeWorld
 * matches these entries by worldId.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * 用户加入的小世界
 */
public class JoinWorldInfo implements Serializable {

    private long worldId;

    private String name;

    private String icon;

    public long getWorldId() {
        return worldId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
