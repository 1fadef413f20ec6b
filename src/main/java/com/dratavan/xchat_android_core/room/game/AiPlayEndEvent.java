package com.dratavan.xchat_android_core.room.game;

/**
 * 与 AI 的游戏结束，aiUid 为 AI 用户。
 */
public class AiPlayEndEvent {
    public long aiUid;

    public AiPlayEndEvent(long aiUid) {
        this.aiUid = aiUid;
    }
}
