/*
 * Has getters but no setters. Any field never assigned keeps its Java default of 0 or false, and
 * toString prints all three values.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

/**
 * 一个麦位的状态（来自聊天室队列的 JSON）：位置、是否锁麦、是否闭麦
 */
public class RoomMicInfo implements Serializable {

    private int position;

    private boolean micLock;

    private boolean micMute;

    public int getPosition() {
        return position;
    }

    public boolean isMicLock() {
        return micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    @Override
    public String toString() {
        return "RoomMicInfo{position=" + position + ", micLock=" + micLock + ", micMute=" + micMute + '}';
    }
}
