/*
 * Holds a showGame flag and a RoomPartyGameInfo that are set independently. So gameInfo may be
 * null while showGame is true, or hold data while it is false.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameInfo;

public class RoomConfig {
    private boolean showGame;
    private RoomPartyGameInfo gameInfo;

    public RoomPartyGameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isShowGame() {
        return showGame;
    }

    public void setGameInfo(RoomPartyGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setShowGame(boolean showGame) {
        this.showGame = showGame;
    }
}
