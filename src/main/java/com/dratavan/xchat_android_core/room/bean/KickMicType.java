/*
 * Each constant carries the int code that getValue returns: Normal gives 0, KickOutRoom gives 1.
 */
package com.dratavan.xchat_android_core.room.bean;

/**
 * 下麦的方式：普通下麦，或踢出房间时下麦。
 */
public enum KickMicType {
    Normal(0), KickOutRoom(1);

    private final int value;

    KickMicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
