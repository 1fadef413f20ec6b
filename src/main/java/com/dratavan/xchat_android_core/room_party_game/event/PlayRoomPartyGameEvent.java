/*
 * Carries the choice to play a party game in a room: the room's game id, whether a game is already
 * starting, and the game's name and id. Each setter returns the same instance, so a caller can
 * fill the fields in one chained expression.
 */
package com.dratavan.xchat_android_core.room_party_game.event;

public class PlayRoomPartyGameEvent {

    private String roomGameId;
    private boolean isHaveGameStarting;
    private String gameName;
    private String gameId;



    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoomGameId() {
        return roomGameId;
    }

    public boolean isHaveGameStarting() {
        return isHaveGameStarting;
    }

    public PlayRoomPartyGameEvent setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PlayRoomPartyGameEvent setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    /**
     * Writes the isHaveGameStarting field that isHaveGameStarting() reads. It defaults to false
     * until this is called.
     */
    public PlayRoomPartyGameEvent setHaveGameStarting(boolean haveGameStarting) {
        isHaveGameStarting = haveGameStarting;
        return this;
    }

    public PlayRoomPartyGameEvent setRoomGameId(String roomGameId) {
        this.roomGameId = roomGameId;
        return this;
    }


}
