/*
 * Each constant carries the int code that getValue returns: OptManager gives 1, OptBlack gives 2.
 */
package com.dratavan.xchat_android_core.room.bean;

/**
 * 设置房间成员角色的操作：管理员或黑名单。
 */
public enum RoomRoleOpt {
    OptManager(1), OptBlack(2);

    private final int value;

    RoomRoleOpt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
