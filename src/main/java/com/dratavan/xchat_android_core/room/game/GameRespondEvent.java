package com.dratavan.xchat_android_core.room.game;

import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import lombok.Data;

/**
 * 私聊游戏邀请的应答
 */
@Data
public class GameRespondEvent {
    private ImGameInfo imGameInfo;
    private int second;
    private String account;

    public GameRespondEvent(ImGameInfo imGameInfo, int second, String account) {
        this.imGameInfo = imGameInfo;
        this.second = second;
        this.account = account;
    }
}
