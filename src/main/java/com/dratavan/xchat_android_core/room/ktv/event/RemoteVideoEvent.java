/*
 * Event carrying the int uid of the user whose remote video arrived.
 */
package com.dratavan.xchat_android_core.room.ktv.event;

import lombok.Data;

/**
 * 远端用户的视频流到了，uid 为推流的用户。
 */
@Data
public class RemoteVideoEvent {
    private int uid;

    public RemoteVideoEvent(int uid) {
        this.uid = uid;
    }
}
