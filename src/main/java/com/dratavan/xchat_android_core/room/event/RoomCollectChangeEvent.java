/*
 * Event with a boxed Boolean, so data can be null as well as true or false.
 */
package com.dratavan.xchat_android_core.room.event;

import lombok.Data;

/**
 * 收藏房间有变化，data 为收藏(true)或取消(false)。
 */
@Data
public class RoomCollectChangeEvent {
    private Boolean data;

    public RoomCollectChangeEvent(Boolean data) {
        this.data = data;
    }
}
