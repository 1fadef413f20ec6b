package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

/**
 * A world group chat's topic changed.
 */
@Data
public class MWChatTopicEvent {
    private long worldId;
    private String topic;
}
