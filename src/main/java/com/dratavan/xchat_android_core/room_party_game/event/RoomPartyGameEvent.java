/*
 * Carries the state of a room party game: its id, name, cover picture, link address, status, the
 * players taking part, a user id, how the game ended, and whether it should be shown. The fields
 * are set through chained setters that each return this. A field that is never set keeps the Java
 * default: null for the strings and the list, 0 for uid, and false for needDisplay.
 */
package com.dratavan.xchat_android_core.room_party_game.event;

import java.util.List;

public class RoomPartyGameEvent {
    /**
     * 游戏房间id
     */
    private String gameId;
    /**
     * 游戏名称
     */
    private String gameName;
    /**
     * 游戏封面
     */
    private String gamePicture;
    /**
     * 游戏连接地址
     */
    private String gameUrl;
    /**
     * 游戏状态
     */
    private String gameStatus;
    /**
     * 游戏玩家列表
     */
    private List<Long> memberList;
    /**
     * 用户ID
     */
    private long uid;
    /**
     * 游戏结束类型
     */
    private String endGameType;
    /**
     * 是否需要显示
     */
    private boolean needDisplay;


    public String getEndGameType() {
        return endGameType;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePicture() {
        return gamePicture;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    /**
     * Returns the same list object the event holds, not a copy, so changes made through it show up
     * in this event. The result is null when setMemberList was never called.
     */
    public List<Long> getMemberList() {
        return memberList;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedDisplay() {
        return needDisplay;
    }

    /**
     * Like every setter in this class, it returns this, so a whole event can be built in one
     * expression.
     */
    public RoomPartyGameEvent setEndGameType(String endGameType) {
        this.endGameType = endGameType;
        return this;
    }

    public RoomPartyGameEvent setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public RoomPartyGameEvent setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public RoomPartyGameEvent setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
        return this;
    }

    public RoomPartyGameEvent setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
        return this;
    }

    public RoomPartyGameEvent setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
        return this;
    }

    /**
     * Stores the reference it is given without copying it. Later changes to the caller's list
     * therefore also change this event's member list.
     */
    public RoomPartyGameEvent setMemberList(List<Long> memberList) {
        this.memberList = memberList;
        return this;
    }

    public RoomPartyGameEvent setNeedDisplay(boolean needDisplay) {
        this.needDisplay = needDisplay;
        return this;
    }

    public RoomPartyGameEvent setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
