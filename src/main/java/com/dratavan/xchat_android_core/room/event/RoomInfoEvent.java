/*
 * Event pairing the fetched RoomInfo with an int pageType; the constructor sets both, and Lombok
 * adds the accessors.
 */
package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import lombok.Data;

/**
 * 房间信息已取到
 */
@Data
public class RoomInfoEvent {
    private int pageType;
    private RoomInfo roomInfo;

    public RoomInfoEvent(int pageType, RoomInfo roomInfo) {
        this.pageType = pageType;
        this.roomInfo = roomInfo;
    }
}
