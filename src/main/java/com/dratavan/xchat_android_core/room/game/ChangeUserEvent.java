/*
 * Event carrying the GameInfo to be played again with another player.
 */
package com.dratavan.xchat_android_core.room.game;

/**
 * 游戏结束后换人再玩同一个游戏。
 */
public class ChangeUserEvent {
    public GameInfo gameInfo;

    public ChangeUserEvent(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
