/*
 * Game description shared by room and private-chat games, stored through Realm as a RealmObject.
 * The private fields are read through getters, but only gameId and gameName have setters. The
 * fields for the current round, startUid and status, are public and are written directly.
 */
package com.dratavan.xchat_android_core.room.game;

import io.realm.RealmObject;
import java.io.Serializable;

/**
 * 游戏（房间游戏和私聊游戏共用），作为 ImGameInfo 的一部分存进 Realm。
 * status、startUid 是房间里当前这局游戏的状态和发起人。
 */
public class GameInfo extends RealmObject implements Serializable {
    private String gameId;
    private String gameName;
    private String gameChannel;
    private String platform;
    private String gameIcon;
    private String gamePicture;
    private String tagIcon;
    private int sourceType;
    /**
     * Public, so callers assign the starter directly; realmGet$startUid returns this field.
     */
    public long startUid;
    /**
     * Public status of the room's current round, read and written without accessors.
     */
    public int status;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGamePicture() {
        return gamePicture;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Realm 的字段读取器（没有 Realm 字节码处理时就是读字段）
     */
    public long realmGet$startUid() {
        // Returns the plain field value.
        return startUid;
    }
}
