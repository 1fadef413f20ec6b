package com.dratavan.xchat_android_core.miniworld.event;

import java.util.List;

import lombok.Data;

/**
 * The number of parties open in a world group chat changed.
 */
@Data
public class MWGroupChatMemberEvent {
    private long worldId;
    private int count;
    private List<Long> roomUids;
}
