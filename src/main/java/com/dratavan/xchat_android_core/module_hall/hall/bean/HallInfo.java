/*
 * A hall's id and name plus the current user's role in it.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.io.Serializable;

/**
 * 公会信息
 */
public class HallInfo implements Serializable {
    private long hallId;
    private String hallName;
    /**
     * 当前用户在公会里的角色
     */
    private int roleType;

    public long getHallId() {
        return hallId;
    }

    public void setHallId(long hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    /**
     * roleType has no setter, so code here cannot change it once the object exists.
     */
    public int getRoleType() {
        return roleType;
    }
}
