package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * An audio party (room) opened in a world; ownerFlag marks the world owner's own room.
 */
@Data
public class AudioPartyInfo implements Serializable {
    private long roomUid;
    private long worldId;
    private String title;
    private String avatar;
    private int gender;
    private int onlineNum;
    private String tagPict;
    private boolean ownerFlag;
}
