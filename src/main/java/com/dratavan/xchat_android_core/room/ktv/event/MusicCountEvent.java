/*
 * Event carrying the new count of picked songs, set when it is constructed.
 */
package com.dratavan.xchat_android_core.room.ktv.event;

import lombok.Data;

/**
 * 已点歌曲数量有变化。
 */
@Data
public class MusicCountEvent {
    private int count;

    public MusicCountEvent(int count) {
        this.count = count;
    }
}
