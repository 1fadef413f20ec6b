package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A world offered when publishing; inWorld tells whether the user is already a member.
 */
@Data
public class MiniWorldChooseInfo implements Serializable {

    private long worldId;
    private String worldName;
    private String description;
    private String icon;
    private boolean inWorld;
}
