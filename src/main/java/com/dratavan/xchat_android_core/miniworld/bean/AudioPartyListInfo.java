package com.dratavan.xchat_android_core.miniworld.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * A page of a world's audio parties, and whether the current user has one open.
 */
@Data
public class AudioPartyListInfo {
    private ArrayList<AudioPartyInfo> worldRoomVoList;
    private boolean hasCurrentUserRoom;
}
