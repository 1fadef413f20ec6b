/*
 * Event carrying a room owner uid as a primitive long, set in the constructor.
 */
package com.dratavan.xchat_android_core.room.event;

import lombok.Data;

/**
 * 切换到另一个房间，data 为房主 uid。
 */
@Data
public class ChangeToAtherRoomEvent {
    private long data;

    public ChangeToAtherRoomEvent(long data) {
        this.data = data;
    }
}
