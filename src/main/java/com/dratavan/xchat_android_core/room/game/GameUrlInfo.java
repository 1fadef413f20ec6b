/*
 * Serializable holder of game URLs: one for the starter, one for the receiver, plus a room game
 * URL.
 */
package com.dratavan.xchat_android_core.room.game;

import java.io.Serializable;
import lombok.Data;

/**
 * 游戏的地址，发起方和接受方各一个
 */
@Data
public class GameUrlInfo implements Serializable {
    private String gameUrl;
    private String receiveGameUrl;
    /** 房间游戏（含人机）的地址 */
    private String url;
}
