/*
 * Serializable bean returned by the IHomePartyModel state call; its two helpers turn the status
 * integers into booleans.
 */
package com.dratavan.xchat_android_core.room_party_game.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 派对游戏在房间里的状态：游戏本身是否可玩（gameStatus 1），房间里是否正有一局在进行
 * （roomGameStatus 1，roomGameId 为那一局的游戏）。
 */
@Data
public class RoomPartyGameState implements Serializable {
    private Long roomGameId;
    private String gameName;
    private String gamePicture;
    private String gameUrl;
    private int gameStatus;
    private int roomGameStatus;

    public boolean gameCanPlay() {
        return gameStatus == 1;
    }

    /**
     * Only 1 counts; 0 or any other value reads as not started.
     */
    public boolean roomGameIsStarting() {
        return roomGameStatus == 1;
    }
}
