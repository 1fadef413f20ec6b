/*
 * Carries a game's link address, cover picture, name and id for watching it. Lombok generates the
 * accessors, and chained setters return this.
 */
package com.dratavan.xchat_android_core.room_party_game.event;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WatChRoomPartyGameEvent {
    private String gameUrl;
    private String gamePicture;
    private String gameName;
    private String gameId;
}
