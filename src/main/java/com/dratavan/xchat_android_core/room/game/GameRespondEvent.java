/*
 * Event carrying the response to a private-chat game invitation: the game, a second code and the
 * responding account. The fields are public and also get Lombok accessors.
 */
package com.dratavan.xchat_android_core.room.game;

import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import lombok.Data;

/**
 * 私聊游戏邀请的应答
 */
@Data
public class GameRespondEvent {
    public ImGameInfo imGameInfo;
    public int second;
    /** 发出应答的账号 */
    public String fromAcount;

    public GameRespondEvent(ImGameInfo imGameInfo, int second, String fromAcount) {
        this.imGameInfo = imGameInfo;
        this.second = second;
        this.fromAcount = fromAcount;
    }
}
