package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

/**
 * Whether the current user is in the world of the room they are in.
 */
@Data
public class MiniWorldInWorldInfo {
    private long worldId;
    private String worldName;
    private boolean inWorld;
}
