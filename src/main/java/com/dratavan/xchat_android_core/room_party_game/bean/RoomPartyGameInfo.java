/*
 * Serializable Lombok bean with the game's id, name, picture, game URL and join URL.
 */
package com.dratavan.xchat_android_core.room_party_game.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 房间里开着的派对游戏
 */
@Data
public class RoomPartyGameInfo implements Serializable {
    private Long gameId;
    private String gameName;
    private String gamePicture;
    private String gameUrl;
    private String joinUrl;
}
